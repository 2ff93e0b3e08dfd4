#!/usr/bin/env bash
# Build step (run by the pom): puts each AAR's classes on the class path, links the resources
# with Debian's aapt into target/app.ap_, writes R for the app and every AAR package, and
# points Robolectric at the linked resources.
set -euo pipefail
app_package=$1
cd "$(dirname "$0")/.."
target=${2:-target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/aar-res"
res_args=(-S src/main/res)
packages=()
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar="$target/aars/$name"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$target/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    rm -rf "$target/aar-res/$name"
    cp -r "$aar/res" "$target/aar-res/$name"
    # aapt v1 reads <id name="x"/> in values files only as <item type="id" name="x"/>.
    find "$target/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$target/aar-res/$name")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
