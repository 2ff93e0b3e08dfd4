/*
 * View that paints one anti-aliased circle in its current color, which defaults to opaque black;
 * setColor stores the new color and requests a redraw so that onDraw picks it up.
 */
package app.passcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ColorCircleView extends View {
  public int color = 0xFF000000;
  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public ColorCircleView(Context context) {
    super(context);
  }

  public int getColor() {
    return color;
  }

  // Draws a filled circle centered inside the padded area.
  @Override
  public void onDraw(Canvas canvas) {
    // These are half the content width and height. For example, a 100x60 view with 10px padding on
    // every side gives 40 and 20, so the circle has center (50, 30) and radius 20.
    double width = 0.5 * (getWidth() - getPaddingLeft() - getPaddingRight());
    double height = 0.5 * (getHeight() - getPaddingTop() - getPaddingBottom());
    int centerX = (int) (getPaddingLeft() + width);
    int centerY = (int) (getPaddingTop() + height);
    int radius = (int) Math.min(width, height);
    paint.setColor(color);
    canvas.drawCircle(centerX, centerY, radius, paint);
  }

  public void setColor(int color) {
    this.color = color;
    // Without invalidate, the new color would appear only on the next unrelated redraw.
    invalidate();
  }
}
