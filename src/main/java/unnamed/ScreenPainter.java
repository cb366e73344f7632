/*
 * Draws onto the shared GameHost.graphics context. It can clear the screen, fill or outline
 * rectangles clipped to the width and height given at construction, and draw a region of a sprite
 * image either unchanged or mirrored horizontally.
 */
package unnamed;

public final class ScreenPainter {
   private int width;
   private int height;

   public ScreenPainter(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public final void clearScreen(int color) {
      GameHost.graphics.setColor(color);
      GameHost.graphics.setClip(0, 0, this.width, this.height);
      GameHost.graphics.fillRect(0, 0, this.width, this.height);
   }

   public final void fillArea(int x, int y, int areaWidth, int areaHeight, int color, boolean filled) {
      GameHost.graphics.setColor(color);
      GameHost.graphics.setClip(0, 0, this.width, this.height);
      if (filled) {
         GameHost.graphics.fillRect(x, y, areaWidth, areaHeight);
      } else {
         BaseCanvas.drawRect(GameHost.graphics, x, y, areaWidth, areaHeight);
      }
   }

   /**
    * The mask keeps only the top (alpha) byte.
    */
   public final void fillRect(Rect area, int color, boolean filled) {
      // Fully transparent colors are skipped
      if ((color & -16777216) != 0) {
         this.fillArea(area.x, area.y, area.width, area.height, color, filled);
      }
   }

   public static void drawSprite(SizedImage sprite, int x, int y, int srcX, int srcY, int width, int height, int transform) {
      if (sprite.image != null && GameHost.graphics != null) {
         // Only transforms 0 and 2 draw anything; any other value is ignored.
         if (transform == 0) {
            GameHost.graphics.setClip(x, y, width, height);
            // Shifting the image by srcX and srcY puts the source region at x,y, and the clip
            // shows only width by height of it.
            GameHost.graphics.drawImage(sprite.image, x - srcX, y - srcY, 20);
         } else if (transform == 2) {
            // Mirrored horizontally, drawn one column at a time
            int sourceColumn = width - 1;

            for(int column = 0; column < width; ++column) {
               GameHost.graphics.setClip(x + column, y, 1, height);
               // Screen column c shows image pixel srcX + width - 1 - c; for width 3, column 0
               // shows srcX + 2 and column 2 shows srcX.
               GameHost.graphics.drawImage(sprite.image, x + column - srcX - sourceColumn, y - srcY, 20);
               // After each column, the clip is reset to the full screen size, not to the
               // painter's bounds.
               GameHost.graphics.setClip(0, 0, GameHost.screenWidth, GameHost.screenHeight);
               --sourceColumn;
            }
         }

      }
   }
}
