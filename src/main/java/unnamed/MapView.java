/*
 * Loads a tile map from a binary resource, draws it with its sprites, scrolls the view after the
 * player and moves sprites with collision and sliding. loadMap reads, in order, the tile images,
 * the tile placements, the blocked rectangles (stored in a CollisionGrid), the triggers and the
 * spawn rectangles, then centres any axis smaller than the screen. paint draws the background and
 * the tile layer with the sprites briefly inserted, picks the nearest sprite as target and draws
 * the title. moveSprite records the step size that afterRender uses as its scroll speed, and
 * update reads the target that the last paint chose. Events go to the MapListener, and loadMap
 * must run before the other methods use the map data.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapView extends Scene {

   private String mapName;
   private int frameCounter = 0;
   /**
    * Scene identifier passed to the Scene constructor, taken from the hash of a fixed literal.
    */
   public static final int mapTag = "map".hashCode();
   private Image background;
   /**
    * Holds the static tiles all the time, and the sprites only while paint runs.
    */
   private TileGrid tileLayer;
   /**
    * One cell per tile, marked from the blocked rectangles in the map file; isBlocked tests
    * sprites against it.
    */
   private CollisionGrid collisionMap;
   /**
    * Rectangles whose list index is passed to listener.onTrigger when a moved sprite overlaps one.
    */
   private Vector triggers = new Vector();
   /**
    * Rectangles whose centres getSpawnX and getSpawnY return.
    */
   private Vector spawnPoints = new Vector();
   /**
    * Screen x of the map's left edge: zero or negative when the map is at least as wide as the
    * screen, a positive centring margin when it is narrower.
    */
   private int offsetX;
   private int offsetY;
   private int mapWidth;
   private int mapHeight;
   private int tileWidth;
   private int tileHeight;
   private int cols;
   private int rows;
   /**
    * Kept in file order, because tile records name their image by index into this vector.
    */
   private Vector tileImages = new Vector();
   public Sprite player;
   /**
    * Nearest sprite from the last paint; update reads it to decide whether an interaction happens.
    */
   private SpriteBase target = null;
   public Vector sprites = new Vector();
   private MapListener listener;
   /**
    * Absolute size of the last step given to moveSprite; afterRender scrolls by it.
    */
   private int stepX;
   private int stepY;
   /**
    * Copied into mapName and drawn on every paint, so it must be set before the first paint.
    */
   public String title;

   public MapView(MapListener listener) {
      super(mapTag);
      this.listener = listener;
      // Called without a null check, so a null listener fails here even though the other methods
      // test for null.
      listener.attach(this);
   }

   public final void onEnter() {
      if(this.listener != null) {
         this.listener.onEnter();
      }

   }

   /**
    * Exceptions from reading or image loading are only printed, so a bad file can leave the map
    * partly loaded.
    */
   public final void loadMap(String path, String name) {
      try {
         ResourceLoader loader = new ResourceLoader(true);
         loader.register(name, name, null, (byte)3);
         loader.load(path);
         // The stream is taken from the loader's cache before clear() empties it.
         ByteDataInputStream in = (ByteDataInputStream)loader.cache.get(name);
         loader.clear();
         // the map file starts with a fixed format marker
         if(in.readInt() != 21498) {
            throw new Exception("\u7248\u672c\u65e0\u6548!");
         } else {
            this.mapName = in.readUTF();
            String backgroundName = in.readUTF();
            this.background = Image.createImage(new StringBuffer().append(path).append("/").append(backgroundName).toString());
            this.tileWidth = in.readInt();
            this.tileHeight = in.readInt();
            this.cols = in.readInt();
            this.rows = in.readInt();
            // Map size in pixels, e.g. 16-pixel tiles and 30 columns give a width of 480.
            this.mapWidth = this.tileWidth * this.cols;
            this.mapHeight = this.tileHeight * this.rows;
            this.tileLayer = new TileGrid(this.tileHeight, this.mapHeight, 2);
            this.collisionMap = new CollisionGrid(this.cols, this.rows, this.tileWidth, this.tileHeight);
            int count = in.readInt();

            for(int i = 0; i < count; ++i) {
               String imageName = in.readUTF();
               // Two ints per image record are read and discarded only to keep the stream aligned
               // with the next record.
               in.readInt();
               in.readInt();
               Image image = Image.createImage(new StringBuffer().append(path).append("/").append(imageName).toString());
               this.tileImages.addElement(image);
            }

            count = in.readInt();

            for(int i = 0; i < count; ++i) {
               int imageIndex = in.readInt();
               int x = in.readInt();
               int y = in.readInt();
               // imageIndex refers to the images read in the loop above, so it must be less than
               // their count.
               Tile tile = new Tile((Image)this.tileImages.elementAt(imageIndex), x, y);
               this.tileLayer.insert(tile);
            }

            count = in.readInt();

            // blocked areas are marked cell by cell in the collision grid
            for(int i = 0; i < count; ++i) {
               SpriteBase rect = new SpriteBase();
               rect.x = in.readInt();
               rect.y = in.readInt();
               rect.width = in.readInt();
               rect.height = in.readInt();

               // Integer division snaps the rectangle to whole cells: with 16-pixel tiles, x 40
               // and width 40 give start column 2 and two columns, marking columns 2 and 3 (pixels
               // 32 to 63) while the rectangle spans 40 to 79.
               for(int col = rect.x / this.tileWidth; col < rect.x / this.tileWidth + rect.width / this.tileWidth; ++col) {
                  for(int row = rect.y / this.tileHeight; row < rect.y / this.tileHeight + rect.height / this.tileHeight; ++row) {
                     this.collisionMap.markBlocked(col, row, 1);
                  }
               }
            }

            count = in.readInt();

            for(int i = 0; i < count; ++i) {
               SpriteBase trigger = new SpriteBase();
               trigger.x = in.readInt();
               trigger.y = in.readInt();
               trigger.width = in.readInt();
               trigger.height = in.readInt();
               this.triggers.addElement(trigger);
            }

            count = in.readInt();

            for(int i = 0; i < count; ++i) {
               SpriteBase spawn = new SpriteBase();
               spawn.x = in.readInt();
               spawn.y = in.readInt();
               spawn.width = in.readInt();
               spawn.height = in.readInt();
               this.spawnPoints.addElement(spawn);
            }

            // A narrow map is centred: screen width 240 and map width 160 give offsetX 40.
            if(this.mapWidth >= GameConfig.screenWidth) {
               this.offsetX = 0;
            } else {
               this.offsetX = (GameConfig.screenWidth - this.mapWidth) / 2;
            }

            if(this.mapHeight >= GameConfig.screenHeight) {
               this.offsetY = 0;
            } else {
               this.offsetY = (GameConfig.screenHeight - this.mapHeight) / 2;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Among the sprites other than the player that have layer 0 and lie within 32 pixels on both
    * axes, returns the one with the smallest dx + dy; a tie keeps the earlier sprite. Returns null
    * with no player or when the scene is not active. 10000 is larger than the largest possible
    * sum, 64.
    */
   private SpriteBase findNearestSprite() {
      synchronized(this.sprites) {
         if(this.player == null) {
            return null;
         } else if(!active) {
            return null;
         } else {
            int bestDistance = 10000;
            SpriteBase nearest = null;

            for(int i = 0; i < this.sprites.size(); ++i) {
               SpriteBase sprite;
               if(!(sprite = (SpriteBase)this.sprites.elementAt(i)).equals(this.player) && sprite.layer == 0) {
                  int dx = Math.abs(sprite.x - this.player.x);
                  int dy = Math.abs(sprite.y - this.player.y);
                  if(dx <= 32 && dy <= 32 && dx + dy < bestDistance) {
                     bestDistance = dx + dy;
                     nearest = sprite;
                  }
               }
            }

            return nearest;
         }
      }
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      g.drawImage(this.background, this.offsetX, this.offsetY, 0);
      // Each sprite is put into the tile layer only for this paint. The value insert returns is
      // kept by index and handed back to removeFromCell afterwards, so the sprite vector must not
      // change size between these loops.
      int[] cells = new int[this.sprites.size()];

      int i;
      for(i = 0; i < this.sprites.size(); ++i) {
         cells[i] = this.tileLayer.insert((SpriteBase)this.sprites.elementAt(i));
      }

      this.tileLayer.paint(g, this.offsetX, this.offsetY);

      for(i = 0; i < cells.length; ++i) {
         this.tileLayer.removeFromCell((SpriteBase)this.sprites.elementAt(i), cells[i]);
      }

      // Recomputed on every paint, so update always acts on the sprite chosen by the latest frame.
      this.target = this.findNearestSprite();
      if(this.target != null) {
         // The prompt is drawn 30 pixels above the target in screen coordinates, and its animation
         // advances one frame on every second paint that has a target.
         MapScene.dialogSprite.setPosition(this.target.x + this.offsetX, this.target.y - 30 + this.offsetY);
         MapScene.dialogSprite.paint(g, 0, 0);
         ++this.frameCounter;
         if(this.frameCounter == 2) {
            MapScene.dialogSprite.nextFrame();
            this.frameCounter = 0;
         }
      }

      this.mapName = this.title;
      // Titles that begin with this prefix are shortened to the prefix alone; other titles are
      // shown unchanged.
      if(this.mapName.startsWith("\u4f2f\u7235\u5e9c")) {
         this.mapName = "\u4f2f\u7235\u5e9c";
      }

      // outlined map name: four black copies around a white one
      g.setColor(0);
      // The four black copies sit one pixel right, down, left and up from the white copy at (20,
      // 20).
      GameConfig.drawSpacedText(g, this.mapName, 21, 20, 0);
      GameConfig.drawSpacedText(g, this.mapName, 20, 21, 0);
      GameConfig.drawSpacedText(g, this.mapName, 19, 20, 0);
      GameConfig.drawSpacedText(g, this.mapName, 20, 19, 0);
      g.setColor(16777215);
      GameConfig.drawSpacedText(g, this.mapName, 20, 20, 0);

      // Sprites are updated after they are drawn, and an exception from one sprite is swallowed so
      // the rest still update.
      for(i = 0; i < this.sprites.size(); ++i) {
         try {
            if(this.sprites.elementAt(i) != null) {
               ((SpriteBase)this.sprites.elementAt(i)).update();
            }
         } catch (Exception e) {
            ;
         }
      }

   }

   public final void afterRender() {
      // scroll the view so that the player drifts back to the screen centre
      if(this.player != null) {
         int screenX = this.player.x + this.offsetX;
         int centerX = GameConfig.screenWidth / 2;
         if(screenX < centerX) {
            // A dead zone of a quarter of half the screen: with width 240, centerX is 120 and the
            // zone is 30. At screenX 80 (40 away) with stepX 4, 84 stays below 120, so the view
            // shifts by the full 4; at screenX 100 (20 away) it shifts by stepX / 2 = 2, which
            // becomes 0 when stepX is 1.
            if(centerX - screenX > centerX / 4) {
               this.clampOffset(screenX + this.stepX < centerX?this.stepX:centerX - screenX, 0);
            } else {
               this.clampOffset(this.stepX / 2, 0);
            }
         } else if(screenX > centerX) {
            if(screenX - centerX > centerX / 4) {
               // Outside the dead zone the shift is the full step but never more than the distance
               // to the centre, so the player does not overshoot it.
               this.clampOffset(screenX - this.stepX > centerX?-this.stepX:-(screenX - centerX), 0);
            } else {
               this.clampOffset(-this.stepX / 2, 0);
            }
         }

         // The vertical axis follows the same rules with stepY and the screen height.
         int screenY = this.player.y + this.offsetY;
         int centerY = GameConfig.screenHeight / 2;
         if(screenY < centerY) {
            if(centerY - screenY > centerY / 4) {
               this.clampOffset(0, screenY + this.stepY < centerY?this.stepY:centerY - screenY);
            } else {
               this.clampOffset(0, this.stepY / 2);
            }
         } else if(screenY > centerY) {
            if(screenY - centerY > centerY / 4) {
               this.clampOffset(0, screenY - this.stepY > centerY?-this.stepY:-(screenY - centerY));
            } else {
               this.clampOffset(0, -this.stepY / 2);
            }
         }
      }

      // Scrolling is finished before the base class and the listener's onUpdate run.
      super.afterRender();
      if(this.listener != null) {
         this.listener.onUpdate();
      }

   }

   public final void setPlayer(SpriteBase sprite) {
      // The cast throws ClassCastException if the argument is not a Sprite.
      this.player = (Sprite)sprite;
   }

   public final boolean isBlocked(SpriteBase sprite) {
      return this.collisionMap.intersects(sprite);
   }

   /**
    * Returns the index of the first trigger in list order that the sprite overlaps, or -1 if none.
    */
   private int findTriggerIndex(SpriteBase sprite) {
      for(int i = 0; i < this.triggers.size(); ++i) {
         SpriteBase trigger = (SpriteBase)this.triggers.elementAt(i);
         if(sprite.intersects(trigger.x, trigger.y, trigger.width, trigger.height)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Returns the index of the first other sprite overlapping the given one, or -1; equals skips
    * the sprite itself and, unlike findNearestSprite, layers are not checked.
    */
   private int findCollidingSprite(SpriteBase sprite) {
      for(int i = 0; i < this.sprites.size(); ++i) {
         SpriteBase other;
         if(!(other = (SpriteBase)this.sprites.elementAt(i)).equals(sprite) && other.intersects(sprite)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Keeps the offset between screen size minus map size and 0, so no empty border shows: screen
    * 240 and map 480 allow offsetX from -240 to 0. On an axis narrower than the screen the delta
    * is ignored and the map stays centred.
    */
   private void clampOffset(int dx, int dy) {
      if(this.mapWidth < GameConfig.screenWidth) {
         this.offsetX = (GameConfig.screenWidth - this.mapWidth) / 2;
      } else {
         this.offsetX += dx;
         if(this.offsetX > 0) {
            this.offsetX = 0;
         }

         if(this.offsetX < GameConfig.screenWidth - this.mapWidth) {
            this.offsetX = GameConfig.screenWidth - this.mapWidth;
         }
      }

      if(this.mapHeight < GameConfig.screenHeight) {
         this.offsetY = (GameConfig.screenHeight - this.mapHeight) / 2;
      } else {
         this.offsetY += dy;
         if(this.offsetY > 0) {
            this.offsetY = 0;
         }

         if(this.offsetY < GameConfig.screenHeight - this.mapHeight) {
            this.offsetY = GameConfig.screenHeight - this.mapHeight;
         }
      }

   }

   /**
    * Tries the move, and if the sprite then overlaps a blocked cell or another sprite it is moved
    * back and may slide sideways instead. stepX and stepY are recorded before the collision test,
    * so afterRender() scrolls by this step size even when the move is undone.
    */
   public final void moveSprite(SpriteBase sprite, int dx, int dy) {
      this.stepX = Math.abs(dx);
      this.stepY = Math.abs(dy);
      sprite.translate(dx, dy);
      if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
         // The failed move is undone first, so each probe below starts from the old position.
         sprite.translate(-dx, -dy);
         // when blocked, probe the neighbouring tiles and slide around the obstacle if there is room
         int slide;
         // Only one axis is handled: when dx and dy are both non-zero, only the horizontal case
         // runs.
         if(dx != 0) {
            if(dx < 0) {
               // The first probe checks the tile above, then the tile diagonally ahead and up;
               // both probes are undone before the sprite moves up by the step size.
               sprite.translate(0, -this.tileHeight);
               if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                  sprite.translate(0, this.tileHeight);
                  slide = 0;
               } else {
                  sprite.translate(-this.tileWidth, 0);
                  if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                     sprite.translate(0, this.tileHeight);
                     sprite.translate(this.tileWidth, 0);
                     slide = 1;
                  } else {
                     sprite.translate(0, this.tileHeight);
                     sprite.translate(this.tileWidth, 0);
                     slide = 0;
                  }
               }

               if(slide != 0) {
                  sprite.translate(0, dx);
               } else {
                  // If upward is closed, the same two probes are made below, and the sprite moves
                  // down by the step size if both are free.
                  sprite.translate(0, this.tileHeight);
                  if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                     sprite.translate(0, -this.tileHeight);
                     slide = 0;
                  } else {
                     sprite.translate(-this.tileWidth, 0);
                     if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                        sprite.translate(0, -this.tileHeight);
                        sprite.translate(this.tileWidth, 0);
                        slide = 1;
                     } else {
                        sprite.translate(0, -this.tileHeight);
                        sprite.translate(this.tileWidth, 0);
                        slide = 0;
                     }
                  }

                  if(slide != 0) {
                     sprite.translate(0, -dx);
                  }
               }
            } else if(dx > 0) {
               // Same as the leftward case, mirrored: the probes step right instead of left, and
               // -dx moves up while dx moves down.
               sprite.translate(0, -this.tileHeight);
               if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                  sprite.translate(0, this.tileHeight);
                  slide = 0;
               } else {
                  sprite.translate(this.tileWidth, 0);
                  if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                     sprite.translate(0, this.tileHeight);
                     sprite.translate(-this.tileWidth, 0);
                     slide = 1;
                  } else {
                     sprite.translate(0, this.tileHeight);
                     sprite.translate(-this.tileWidth, 0);
                     slide = 0;
                  }
               }

               if(slide != 0) {
                  sprite.translate(0, -dx);
               } else {
                  sprite.translate(0, this.tileHeight);
                  if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                     sprite.translate(0, -this.tileHeight);
                     slide = 0;
                  } else {
                     sprite.translate(this.tileWidth, 0);
                     if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                        sprite.translate(0, -this.tileHeight);
                        sprite.translate(-this.tileWidth, 0);
                        slide = 1;
                     } else {
                        sprite.translate(0, -this.tileHeight);
                        sprite.translate(-this.tileWidth, 0);
                        slide = 0;
                     }
                  }

                  if(slide != 0) {
                     sprite.translate(0, dx);
                  }
               }
            }
         } else if(dy != 0) {
            if(dy < 0) {
               // For vertical moves the probes are sideways: first the tile to the left and the
               // one diagonally ahead, giving a slide to the left of |dy|, then the right side.
               sprite.translate(-this.tileWidth, 0);
               if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                  sprite.translate(this.tileWidth, 0);
                  slide = 0;
               } else {
                  sprite.translate(0, -this.tileHeight);
                  if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                     sprite.translate(0, this.tileHeight);
                     sprite.translate(this.tileWidth, 0);
                     slide = 1;
                  } else {
                     sprite.translate(0, this.tileHeight);
                     sprite.translate(this.tileWidth, 0);
                     slide = 0;
                  }
               }

               if(slide != 0) {
                  sprite.translate(dy, 0);
               } else {
                  sprite.translate(this.tileWidth, 0);
                  if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                     sprite.translate(-this.tileWidth, 0);
                     slide = 0;
                  } else {
                     sprite.translate(0, -this.tileHeight);
                     if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                        sprite.translate(0, this.tileHeight);
                        sprite.translate(-this.tileWidth, 0);
                        slide = 1;
                     } else {
                        sprite.translate(0, this.tileHeight);
                        sprite.translate(-this.tileWidth, 0);
                        slide = 0;
                     }
                  }

                  if(slide != 0) {
                     sprite.translate(-dy, 0);
                  }
               }
            } else if(dy > 0) {
               // Downward moves probe the tiles below instead of above; -dy slides left and dy
               // slides right.
               sprite.translate(-this.tileWidth, 0);
               if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                  sprite.translate(this.tileWidth, 0);
                  slide = 0;
               } else {
                  sprite.translate(0, this.tileHeight);
                  if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                     sprite.translate(0, -this.tileHeight);
                     sprite.translate(this.tileWidth, 0);
                     slide = 1;
                  } else {
                     sprite.translate(0, -this.tileHeight);
                     sprite.translate(this.tileWidth, 0);
                     slide = 0;
                  }
               }

               if(slide != 0) {
                  sprite.translate(-dy, 0);
               } else {
                  sprite.translate(this.tileWidth, 0);
                  if(this.isBlocked(sprite) || this.findCollidingSprite(sprite) >= 0) {
                     sprite.translate(-this.tileWidth, 0);
                     slide = 0;
                  } else {
                     sprite.translate(0, this.tileHeight);
                     if(!this.isBlocked(sprite) && this.findCollidingSprite(sprite) < 0) {
                        sprite.translate(0, -this.tileHeight);
                        sprite.translate(-this.tileWidth, 0);
                        slide = 1;
                     } else {
                        sprite.translate(0, -this.tileHeight);
                        sprite.translate(-this.tileWidth, 0);
                        slide = 0;
                     }
                  }

                  if(slide != 0) {
                     sprite.translate(dy, 0);
                  }
               }
            }
         }
      }

      // Triggers are tested at the final position whether the move went through, slid or was
      // undone; the index is looked up twice and both calls give the same result.
      if(this.findTriggerIndex(sprite) >= 0 && this.listener != null) {
         this.listener.onTrigger(this.findTriggerIndex(sprite));
      }

   }

   /**
    * Places the sprite and puts (x, y) at the screen centre, clamped to the map edges: screen 240,
    * map 480 and x 300 give offsetX -180. An axis narrower than the screen keeps the centring
    * offset that loadMap set.
    */
   public final void centerOn(SpriteBase sprite, int x, int y) {
      sprite.setPosition(x, y);
      if(this.mapWidth >= GameConfig.screenWidth) {
         this.offsetX = -(x - GameConfig.screenWidth / 2);
         if(this.offsetX > 0) {
            this.offsetX = 0;
         }

         if(this.offsetX + this.mapWidth < GameConfig.screenWidth) {
            this.offsetX = GameConfig.screenWidth - this.mapWidth;
         }
      }

      if(this.mapHeight >= GameConfig.screenHeight) {
         this.offsetY = -(y - GameConfig.screenHeight / 2);
         if(this.offsetY > 0) {
            this.offsetY = 0;
         }

         if(this.offsetY + this.mapHeight < GameConfig.screenHeight) {
            this.offsetY = GameConfig.screenHeight - this.mapHeight;
         }
      }

   }

   public final void update() {
      // Interaction needs one of the three keys held and a target; with no key held or no target
      // the listener gets onNoInteract.
      if(!GameConfig.isKeyHeld(GameConfig.keyRightSoft) && !GameConfig.isKeyHeld(GameConfig.key5) && !GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || this.target == null) {
         if(this.listener != null) {
            this.listener.onNoInteract();
         }

      } else {
         if(this.listener != null) {
            this.listener.onInteract(this.target);
         }

      }
   }

   /**
    * Passes the held-key event to the listener, if there is one.
    */
   public final void tick() {
      if(this.listener != null) {
         this.listener.onKeyHeld();
      }

   }

   /**
    * Passes the key-release event to the listener, if there is one.
    */
   public final void refresh() {
      if(this.listener != null) {
         this.listener.onKeyReleased();
      }

   }

   /**
    * Scene hook left empty; this view needs no preparation step.
    */
   public final void onPrepare() {
   }

   /**
    * Centre x of the spawn rectangle, e.g. x 32 and width 16 give 40; an index outside the list
    * throws ArrayIndexOutOfBoundsException from Vector.elementAt.
    */
   public final int getSpawnX(int index) {
      SpriteBase spawn = (SpriteBase)this.spawnPoints.elementAt(index);
      return spawn.x + spawn.width / 2;
   }

   /**
    * Centre y, worked out the same way from y and height.
    */
   public final int getSpawnY(int index) {
      SpriteBase spawn = (SpriteBase)this.spawnPoints.elementAt(index);
      return spawn.y + spawn.height / 2;
   }
}
