/*
 * Plain holder for one folder row: display name, thumbnail path, video count text, and the path
 * passed on when the folder is opened.
 */
package app.videogallery.ui;

public class VideoFolder {
    public String name, thumbnailPath, videoCount, folderPath;

    public VideoFolder(String folderName, String folderPath, String id, String path, String count) {
        this.name = folderName;
        this.thumbnailPath = path;
        this.videoCount = count;
        this.folderPath = id;
    }
}
