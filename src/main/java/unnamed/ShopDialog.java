/*
 * Runs an in-game shop that works in one of three modes fixed at construction: mode 0 is a grocery
 * list of consumables, mode 2 is a blacksmith with a category and class menu that opens an
 * equipment list, and mode 4 is a mall with two tabs. Each frame, update() reads held keys and
 * moves the selection, scroll and tab state. render() recomputes the visible window from that
 * state and draws the active mode, and the blacksmith and mall painters call paintDetail to wrap
 * the selected item's text. Every purchase goes through buy(), and the string it returns becomes
 * messageText, shown for messageDuration rendered frames. The key 5 and scrolling logic in update
 * reads visibleEnd, scrollable, detailText and detailLineEnd, which only the painting code sets,
 * so a render must come before that input is handled.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopDialog extends SkillBase {
  /**
   * Save data that buy reads and changes: gold, stepCount, achievementCount and the inventory. The
   * painters read gold for the coin display.
   */
  private SaveGame player;
  /**
   * Text on the left button. The grocery constructor and the blacksmith soft key set it to "购买".
   * paintBlacksmith sets it back to "确认" on class-menu frames for tabs 0 to 2. The mall draws its
   * own fixed "购买" and never reads this field.
   */
  private String actionLabel = "确认";
  /**
   * Holds MenuItem objects. paintBlacksmith casts each row to Equipment, so in mode 2 only
   * Equipment.templates entries may be stored here. The constructor, the blacksmith soft key and
   * loadCategory each rebuild it.
   */
  private Vector items = new Vector(); // 商品列表
  /**
   * Only 0, 2 and 4 have branches in render and update. Any other value draws nothing and ignores
   * every key.
   */
  private int mode = 0; // 商店模式
  /**
   * In the blacksmith this runs 0 to 3 and indexes categoryNames and the tab tiles. In the mall it
   * runs 0 to 1 and indexes tabNames and loadCategory.
   */
  private int tabIndex = 0; // 当前页签索引
  private int subIndex = 0; // 子菜单选中索引
  /**
   * Selection used by the mall only. Modes 0 and 2 use selectedIndex, so switching logic must not
   * mix the two.
   */
  private int detailSelection = 0; // 商城选中项索引
  private int selectedIndex = 0; // 当前选中项索引
  /**
   * Integer division of the 84-pixel list area by the row height. For example, a charWidthFull of
   * 12 gives 84 / 15 = 5 rows. It is computed once, so GameConfig.charWidthFull must already be
   * set when the dialog is built.
   */
  private int visibleRows = 84 / (GameConfig.charWidthFull + 3); // 列表可见行数
  /**
   * First list index drawn. The painters clamp it and update moves it by one as the selection
   * leaves the window.
   */
  private int scrollOffset = 0; // 列表滚动偏移
  /**
   * Exclusive end of the drawn rows, recomputed on each render. update compares the selection with
   * it to decide when to scroll down.
   */
  private int visibleEnd = 0; // 可见区域结束索引
  /**
   * First detailText line shown. update resets it to 0 whenever the selection or tab changes, so a
   * new item's text starts at the top.
   */
  private int detailScroll = 0; // 详情滚动偏移
  /**
   * Exclusive end of the shown detail lines, set by paintDetail. update compares it with
   * detailText.size() to wrap key 5 scrolling back to the top.
   */
  private int detailLineEnd = 0; // 详情行结束索引
  /**
   * True when the list holds at least visibleRows entries. Only then does a down move push
   * scrollOffset forward.
   */
  private boolean scrollable = true; // 是否可滚动
  private String messageText = ""; // 提示文本
  private boolean messageShowing = false; // 是否显示提示
  /**
   * Lifetime of a message in rendered frames. The timer counts down in render, not in update.
   */
  private byte messageDuration = 35; // 提示持续帧数
  /**
   * Reset to messageDuration when a message expires, and also when a new purchase result replaces
   * a message still on screen, so each new result gets the full time.
   */
  private byte messageTimer = messageDuration; // 提示计时
  /**
   * Four entries, matching the blacksmith tab wrap from 3 back to 0.
   */
  private String[] categoryNames = { "武器类", "头盔类", "衣服类", "饰品类" }; // 铁匠铺分类名称
  /**
   * Its length of five drives both the class-row wrap in update and the rows drawn in
   * paintBlacksmith.
   */
  private String[] classNames = { "战士", "法师", "牧师", "弓手", "盗贼" }; // 职业名称
  /**
   * Two entries, matching the mall tab wrap between 0 and 1 in update.
   */
  private String[] tabNames = { "辅助物品", "武器装备" }; // 商城页签名称
  /**
   * False shows the category and class menu, and true shows the equipment list. The blacksmith
   * soft key sets it and the fire key clears it.
   */
  private boolean inSubList = false; // 是否在二级列表
  /**
   * Rebuilt on every frame by paintDetail from the selected item. Key 5 handling reads its size,
   * so it is null until the first detail paint.
   */
  private ObjectList detailText; // 商品详情文本
  
  /**
   * Mode 2 starts with an empty list and stays that way until the soft key opens a sub list. Mode
   * 4 fills tab 0 right away so its first render has rows to draw.
   */
  public ShopDialog(BasicDialog owner, SaveGame player, int mode) {
    super(owner);
    this.player = player;
    this.mode = mode;
    System.out.println("row:"+this.visibleRows);
    if(mode == 0) {
      // 过滤商店可售物品
      for(int i = 0; i < ConsumableItem.items.length; i++) {
        // Keeps the indices below 11 and above 17, so entries 11 through 17 of
        // ConsumableItem.items never appear in the grocery.
        if(i < 11 || i > 17) {
          this.items.addElement(ConsumableItem.items[i]);
        }
      }
      this.actionLabel = "购买";
    }

    if(mode == 2) {
        this.actionLabel = "确认";
    }
    if(mode == 4) {
      this.loadCategory(this.tabIndex);
    }

  }

  public final void render(Graphics canvas) {
    int item;
    if(this.messageShowing && this.mode != 0) {
      // 显示提示文本
      canvas.setColor(16777215);
      // Drawn before the mode branch for the modes that have no message drawing of their own; the
      // grocery (mode 0) draws and times its message below, on top of its buttons.
      GameConfig.drawSpacedText(canvas, this.messageText, (GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2, this.offsetY + 181, 0);
      // Since the countdown happens per render, a message lasts messageDuration drawn frames
      // whatever the input rate. On expiry the timer is re-armed for the next message.
      --this.messageTimer;
      if(this.messageTimer <= 0) {
        this.messageShowing = false;
        this.messageTimer = this.messageDuration;
      }
    }

    if(this.mode == 0) {
      // 普通商店渲染
      int pos;
      // With fewer items than rows, every item is drawn. Otherwise a window of visibleRows starts
      // at scrollOffset. For example, 12 items, 5 rows and offset 3 draw indices 3 to 7.
      if(this.items.size() < this.visibleRows) {
        this.visibleEnd = items.size();
      } else {
        this.visibleEnd = this.scrollOffset + this.visibleRows;
      }

      if(this.items.size() >= this.visibleRows) {
        // Caps scrollOffset at size minus visibleRows so the window never starts beyond the last
        // full page. With 12 items and 5 rows, the offset can be at most 7.
        this.scrollOffset = this.scrollOffset > this.items.size() - this.visibleRows?this.items.size() - this.visibleRows:this.scrollOffset;
        this.scrollable = true;
      } else {
        this.scrollable = false;
      }

      // The tile, title and gold layout here is repeated in paintBlacksmith and paintMall, so
      // position changes need to be made in all three.
      imageCache.drawTile(canvas, 0, this.offsetX + 6, this.offsetY + 6, 0);
      canvas.setColor(0);
      // The title is drawn four times in one color, offset one pixel left, right, up and down,
      // then once on top in another color, which gives outlined text.
      GameConfig.drawSpacedText(canvas, "杂货店", this.offsetX + 25 + 1, this.offsetY + 7, 0);
      GameConfig.drawSpacedText(canvas, "杂货店", this.offsetX + 25 - 1, this.offsetY + 7, 0);
      GameConfig.drawSpacedText(canvas, "杂货店", this.offsetX + 25, this.offsetY + 7 + 1, 0);
      GameConfig.drawSpacedText(canvas, "杂货店", this.offsetX + 25, this.offsetY + 7 - 1, 0);
      canvas.setColor(12413973);
      GameConfig.drawSpacedText(canvas, "杂货店", this.offsetX + 25, this.offsetY + 7, 0);
      // The digit count of the gold value right-aligns it: x = offsetX + 176 - 7 * (digits + 1).
      // Gold 1234 has 4 digits and lands at offsetX + 141, and the coin tile goes 20 pixels
      // further left.
      int goldDigits = (new StringBuffer()).append(this.player.gold).append("").toString().toCharArray().length;
      pos = this.offsetX + 176 - 7 * (goldDigits + 1);
      numberFont.drawText(canvas, (new StringBuffer()).append(this.player.gold).append("").toString(), pos, this.offsetY + 7);
      pos -= 20;
      imageCache.drawTile(canvas, 9, pos, this.offsetY + 7, 0);
      canvas.setColor(7219458);
      canvas.fillRect(this.offsetX + 5, this.offsetY + 24, 165, 2);
      canvas.setColor(0);
      canvas.drawLine(this.offsetX + 5, this.offsetY + 26, this.offsetX + 5 + 165, this.offsetY + 26);
      // The list backdrop is dimmed in two strips 50 and 45 pixels tall, whose sum matches the
      // 95-pixel frame drawn next.
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 14, this.offsetY + 35, 149, 50, true);
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 14, this.offsetY + 35 + 50, 149, 45, true);
      BasicDialog.drawFrame(canvas, this.offsetX + 14, this.offsetY + 35, 149, 95);
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 14, this.offsetY + 137, 149, 40, true);
      BasicDialog.drawFrame(canvas, this.offsetX + 14, this.offsetY + 137, 149, 40);
      pos = this.offsetY + 41;
      canvas.setColor(16777215);

      // Rows are charWidthFull + 7 apart. The selected row gets a dimmed bar behind its icon and
      // label.
      for(item = this.scrollOffset; item < this.visibleEnd; ++item) {
        // 绘制商品列表
        if(item == this.selectedIndex) {
          canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 20, pos, 134, GameConfig.charWidthFull + 3, true);
        }

        MenuItem rowItem = (MenuItem)this.items.elementAt(item);
        GameConfig.drawSpacedText(canvas, rowItem.label, this.offsetX + 40, pos, 0);
        // Items of kind 0 get tile 0 and all others get tile 2.
        if(rowItem.kind == 0) {
          imageCache.drawTile(canvas, 0, this.offsetX + 18, pos, 0);
        } else {
          imageCache.drawTile(canvas, 2, this.offsetX + 18, pos, 0);
        }

        pos += GameConfig.charWidthFull + 7;
      }

      item = this.offsetY + 137;
      // The detail panel reads items.elementAt(selectedIndex), so the grocery list must not be
      // empty and selectedIndex must stay within it.
      MenuItem current = (MenuItem)this.items.elementAt(this.selectedIndex);
      canvas.setColor(16777215);
      // The item labelled "剪刀" shows the fixed text "可收集水果" in place of its getLabel()
      // description.
      if(current.label.equals("剪刀")) {
        GameConfig.drawSpacedText(canvas, "可收集水果", this.offsetX + 17, item, 0);
      } else {
        GameConfig.drawSpacedText(canvas, current.getLabel(), this.offsetX + 17, item, 0);
      }

      // The price line sits one row height (charWidthFull + 3) below the description and shows
      // cost, the gold price.
      GameConfig.drawSpacedText(canvas, (new StringBuffer()).append("价格：").append(current.cost).toString(), this.offsetX + 17, item + (GameConfig.charWidthFull + 3), 0);
      // The left button shows actionLabel and the right shows "返回". In update, either soft key
      // buys and the fire key closes, whichever button is drawn.
      canvas.drawImage(buttonImage, this.offsetX + 9, this.offsetY + 182, 0);
      buttonFont.drawText(canvas, this.actionLabel, this.offsetX + 10, this.offsetY + 184);
      canvas.drawImage(buttonImage, this.offsetX + 135, this.offsetY + 182, 0);
      buttonFont.drawText(canvas, "返回", this.offsetX + 136, this.offsetY + 184);
      // Drawn after the buttons so the purchase message overlays them. The message is centred
      // using four wide characters.
      if(this.messageShowing) {
        // 显示购买提示
        canvas.setColor(16777215);
        GameConfig.drawSpacedText(canvas, this.messageText, (GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2, this.offsetY + 181, 0);
        --this.messageTimer;
        if(this.messageTimer <= 0) {
          this.messageShowing = false;
          this.messageTimer = this.messageDuration;
        }
      }
    } else if(this.mode == 2) {
    	this.paintBlacksmith(canvas);
    } else if(this.mode == 4) {
      this.paintMall(canvas);
    }

  }

  /**
   * Polls held keys once per call. Each mode's block only changes state, and drawing happens in
   * the next render.
   */
  public final void update() {
    if(this.mode == 0) {
      if(GameConfig.isKeyHeld(GameConfig.keyDown)) {
        // Resetting detailScroll here keeps the detail window from starting past the end of a
        // shorter text for the newly selected item.
        this.detailScroll = 0;
        // Down stops at the last index. When the selection reaches visibleEnd, the window shifts
        // by one. With 5 rows, offset 0 and selection 4 to 5, visibleEnd is 5, so the offset
        // becomes 1.
        this.selectedIndex = this.selectedIndex + 1 >= this.items.size()?this.items.size() - 1:this.selectedIndex + 1;
        if(this.scrollable) {
          if(this.selectedIndex >= this.visibleEnd) {
            ++this.scrollOffset;
          }
        }
      }

      if(GameConfig.isKeyHeld(GameConfig.keyUp)) {
        this.detailScroll = 0;
        if(this.selectedIndex != -1) {
          this.selectedIndex = this.selectedIndex - 1 < 0?0:this.selectedIndex - 1;
        }

        // Up stops at 0, and the window shifts back when the selection moves above its first row.
        if(this.selectedIndex < this.scrollOffset) {
          --this.scrollOffset;
        }
      }

      if(GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.keyRightSoft)) {
        // Either soft key buys the selected row. The result text replaces the message, and a
        // message already on screen has its timer restarted.
        this.messageText = this.buy((MenuItem)this.items.elementAt(this.selectedIndex));
        if(this.messageShowing) {
          this.messageTimer = this.messageDuration;
        } else {
          this.messageShowing = true;
        }

        // Quest states are refreshed after every grocery purchase attempt, whether or not it
        // succeeded. The blacksmith and mall purchase paths do not make this call.
        MapScene.updateQuestStates();
      }

      if(GameConfig.isKeyHeld(GameConfig.keyFire)) {
      	// The fire key hands the dialog to host.notifyClosed, keyed by the hash of "ShopDialog". The
      	// same call is used in every mode.
      	this.host.notifyClosed("ShopDialog".hashCode(), this);
      }
    }

    int classIndex;
    if(this.mode == 2) {
      if(inSubList == false) {
        // Left and right cycle the four categories with wraparound and put the class cursor back
        // on the first row.
        if(GameConfig.isKeyHeld(GameConfig.keyRight)) {
          this.subIndex = 0;
          this.tabIndex = this.tabIndex + 1 >= 4?0:this.tabIndex + 1;
        }

        if(GameConfig.isKeyHeld(GameConfig.keyLeft)) {
          this.subIndex = 0;
          this.tabIndex = this.tabIndex - 1 < 0?3:this.tabIndex - 1;
        }

        if(GameConfig.isKeyHeld(GameConfig.keyDown)) {
          // Category 3 has no class rows, so up and down return from update at once. Any soft or
          // fire key held in the same frame is then not handled.
          if(this.tabIndex == 3) {
            return;
          }

          // Wraps over the five class names, so moving down from row 4 returns to row 0.
          this.subIndex = this.subIndex + 1 >= classNames.length?0:this.subIndex + 1;
        }

        if(GameConfig.isKeyHeld(GameConfig.keyUp)) {
          if(this.tabIndex == 3) {
            return;
          }

          this.subIndex = this.subIndex - 1 < 0?classNames.length-1:this.subIndex - 1;
        }

        if(GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.keyRightSoft)) {
          // The soft key enters the sub list and rebuilds items from Equipment.templates by
          // category, class and MapScene.blacksmithTier. blacksmithTier 0, 1 and 2 give 3, 4 and 5
          // consecutive templates, and any other value gives 6. Example: category 0, class 0,
          // blacksmithTier 2 gives templates 0 to 4.
          this.inSubList = true;
          classIndex = this.subIndex;
          int category = this.tabIndex;
          Equipment[] templates = Equipment.templates;
          this.items.removeAllElements();
          // 按分类、职业和进度填充装备列表
          if(category == 0) {
            // Templates are grouped by category and class. For weapons, class 0 starts at 0,
            // classes 1 and 2 at 7, class 3 at 15 and class 4 at 22. Helmets start at 29, 36 and
            // 44, and clothing at 52, 59 and 67.
            if(classIndex == 0) {
            	if (MapScene.blacksmithTier == 0) {
                	for(int slot = 0; slot < 3; ++slot) {
                      this.items.addElement(templates[slot]);
                	}
                } else if (MapScene.blacksmithTier == 1) {
                    for(int slot = 0; slot < 4; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                } else if (MapScene.blacksmithTier == 2) {
                	for(int slot = 0; slot < 5; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                } else {
                	for(int slot = 0; slot < 6; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                }
            	
            } else if(classIndex != 1 && classIndex != 2) {
              if(classIndex == 3) {
            	  if (MapScene.blacksmithTier == 0) {
                      for(int slot = 15; slot < 18; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }else if (MapScene.blacksmithTier == 1) {
                      for(int slot = 15; slot < 19; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }else if (MapScene.blacksmithTier == 2) {
                      for(int slot = 15; slot < 20; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }else {
                      for(int slot = 15; slot < 21; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }
              } else if(classIndex == 4) {
            	  if (MapScene.blacksmithTier == 0) {
                      for(int slot = 22; slot < 25; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }else if (MapScene.blacksmithTier == 1) {
                      for(int slot = 22; slot < 26; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }else if (MapScene.blacksmithTier == 2) {
                      for(int slot = 22; slot < 27; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }else {
                      for(int slot = 22; slot < 28; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }
              }
            } else if (MapScene.blacksmithTier == 0) {
                for(int slot = 7; slot < 10; ++slot) {
                    this.items.addElement(templates[slot]);
              	}
            } else if (MapScene.blacksmithTier == 1) {
                for(int slot = 7; slot < 11; ++slot) {
                    this.items.addElement(templates[slot]);
              	}
            } else if (MapScene.blacksmithTier == 2) {
            	for(int slot = 7; slot < 12; ++slot) {
                    this.items.addElement(templates[slot]);
              	}
            } else {
            	for(int slot = 7; slot < 13; ++slot) {
                    this.items.addElement(templates[slot]);
              	}
            }
          } else if(category == 1) {
              if(classIndex == 0) {
              	if (MapScene.blacksmithTier == 0) {
                  	for(int slot = 29; slot < 32; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                  } else if (MapScene.blacksmithTier == 1) {
                    for(int slot = 29; slot < 33; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  } else if (MapScene.blacksmithTier == 2) {
                  	for(int slot = 29; slot < 34; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  } else {
                  	for(int slot = 29; slot < 35; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                  }
              } else if(classIndex != 1 && classIndex != 2) {
                if(classIndex == 3 || classIndex == 4) {
              	  if (MapScene.blacksmithTier == 0) {
                        for(int slot = 44; slot < 47; ++slot) {
                            this.items.addElement(templates[slot]);
                      	}
                    }else if (MapScene.blacksmithTier == 1) {
                        for(int slot = 44; slot < 48; ++slot) {
                            this.items.addElement(templates[slot]);
                      	}
                    }else if (MapScene.blacksmithTier == 2) {
                        for(int slot = 44; slot < 49; ++slot) {
                            this.items.addElement(templates[slot]);
                      	}
                    }else {
                        for(int slot = 44; slot < 50; ++slot) {
                            this.items.addElement(templates[slot]);
                      	}
                    }
                }
              } else if (MapScene.blacksmithTier == 0) {
                  for(int slot = 36; slot < 39; ++slot) {
                      this.items.addElement(templates[slot]);
                	}
              } else if (MapScene.blacksmithTier == 1) {
                  for(int slot = 36; slot < 40; ++slot) {
                      this.items.addElement(templates[slot]);
                	}
              } else if (MapScene.blacksmithTier == 2) {
              	for(int slot = 36; slot < 41; ++slot) {
                      this.items.addElement(templates[slot]);
                	}
              } else {
              	for(int slot = 36; slot < 42; ++slot) {
                      this.items.addElement(templates[slot]);
                	}
              }
            } else if(category == 2) {
                if(classIndex == 0) {
                	if (MapScene.blacksmithTier == 0) {
                    	for(int slot = 52; slot < 55; ++slot) {
                          this.items.addElement(templates[slot]);
                    	}
                    } else if (MapScene.blacksmithTier == 1) {
                      for(int slot = 52; slot < 56; ++slot) {
                            this.items.addElement(templates[slot]);
                      	}
                    } else if (MapScene.blacksmithTier == 2) {
                    	for(int slot = 52; slot < 57; ++slot) {
                            this.items.addElement(templates[slot]);
                      	}
                    } else {
                    	for(int slot = 52; slot < 58; ++slot) {
                            this.items.addElement(templates[slot]);
                      	}
                    }
                } else if(classIndex != 1 && classIndex != 2) {
                  if(classIndex == 3 || classIndex == 4) {
                	  if (MapScene.blacksmithTier == 0) {
                          for(int slot = 67; slot < 70; ++slot) {
                              this.items.addElement(templates[slot]);
                        	}
                      }else if (MapScene.blacksmithTier == 1) {
                          for(int slot = 67; slot < 71; ++slot) {
                              this.items.addElement(templates[slot]);
                        	}
                      }else if (MapScene.blacksmithTier == 2) {
                          for(int slot = 67; slot < 72; ++slot) {
                              this.items.addElement(templates[slot]);
                        	}
                      }else {
                          for(int slot = 67; slot < 73; ++slot) {
                              this.items.addElement(templates[slot]);
                        	}
                      }
                  }
                } else if (MapScene.blacksmithTier == 0) {
                    for(int slot = 59; slot < 62; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                } else if (MapScene.blacksmithTier == 1) {
                    for(int slot = 59; slot < 63; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                } else if (MapScene.blacksmithTier == 2) {
                	for(int slot = 59; slot < 64; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                } else {
                	for(int slot = 59; slot < 65; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                }
            } else if(category == 3) {
            	// Category 3 ignores the class. blacksmithTier 0 gives templates 75 to 77, and any
            	// other value gives 75 to 82.
            	if (MapScene.blacksmithTier == 0) {
                    for(int slot = 75; slot < 78; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                } else {
                	for(int slot = 75; slot < 83; ++slot) {
                        this.items.addElement(templates[slot]);
                  	}
                }
			}

          // The selection, list scroll and detail scroll go back to 0 so they index the freshly
          // built list and not the previous one.
          this.actionLabel = "购买";
          this.selectedIndex = 0;
          this.scrollOffset = 0;
          this.detailScroll = 0;
        }

        // On the class menu the fire key closes the whole dialog. Inside the sub list, the fire
        // key further down only goes back to the menu and leaves the built list in place.
        if(GameConfig.isKeyHeld(GameConfig.keyFire)) {
        	this.host.notifyClosed("ShopDialog".hashCode(), this);
        }
      } else {
        if(GameConfig.isKeyHeld(GameConfig.keyDown)) {
          this.detailScroll = 0;
          this.selectedIndex = this.selectedIndex + 1 >= this.items.size()?this.items.size() - 1:this.selectedIndex + 1;
          if(this.scrollable) {
            if(this.selectedIndex >= this.visibleEnd) {
              ++this.scrollOffset;
            }
          }
        }

        if(GameConfig.isKeyHeld(GameConfig.keyUp)) {
          this.detailScroll = 0;
          if(this.selectedIndex != -1) {
            this.selectedIndex = this.selectedIndex - 1 < 0?0:this.selectedIndex - 1;
          }

          if(this.selectedIndex < this.scrollOffset) {
            --this.scrollOffset;
          }
        }

        if(GameConfig.isKeyHeld(GameConfig.keyFire)) {
          this.inSubList = false;
        }

        if(GameConfig.isKeyHeld(GameConfig.key5)) {
          // Key 5 moves the two-line detail window down one line while at least two more lines
          // remain past the top. With 4 lines, the top goes 0, then 1, then 2, and stays there.
          this.detailScroll = this.detailScroll + 2 >= this.detailText.size()?this.detailScroll:this.detailScroll + 1;
          // detailLineEnd comes from the last paint. Once the window shows the final line, the
          // next press wraps it to 0. Texts of two lines or fewer always reset to 0.
          if(this.detailLineEnd == this.detailText.size()) {
            this.detailScroll = 0;
          }
        }

        if(GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft)) {
          // The equipment list buys with the same message handling as the grocery. Quest states
          // are not refreshed here.
          this.messageText = this.buy((MenuItem)this.items.elementAt(this.selectedIndex));
          if(this.messageShowing) {
            this.messageTimer = this.messageDuration;
          } else {
            this.messageShowing = true;
          }
        }
      }
    }

    if(this.mode == 4) {
      if(GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.keyRightSoft)) {
        // The mall buys the row under detailSelection, not selectedIndex.
        this.messageText = this.buy((MenuItem)this.items.elementAt(this.detailSelection));
        if(this.messageShowing) {
          this.messageTimer = this.messageDuration;
        } else {
          this.messageShowing = true;
        }
      }

      if(GameConfig.isKeyHeld(GameConfig.key5)) {
        // Same two-line detail stepping and wraparound as the blacksmith sub list.
        this.detailScroll = this.detailScroll + 2 >= this.detailText.size()?this.detailScroll:this.detailScroll + 1;
        if(this.detailLineEnd == this.detailText.size()) {
          this.detailScroll = 0;
        }
      }

      if(GameConfig.isKeyHeld(GameConfig.keyRight)) {
        // Only two mall tabs are reachable. Each switch reloads the list and resets the selection,
        // the list scroll and the detail scroll.
        this.tabIndex = this.tabIndex + 1 >= 2?0:this.tabIndex + 1;
        this.loadCategory(this.tabIndex);
        this.detailSelection = 0;
        this.scrollOffset = 0;
        this.detailScroll = 0;
      }

      if(GameConfig.isKeyHeld(GameConfig.keyLeft)) {
        this.tabIndex = this.tabIndex - 1 < 0?1:this.tabIndex - 1;
        this.loadCategory(this.tabIndex);
        this.detailSelection = 0;
        this.scrollOffset = 0;
        this.detailScroll = 0;
      }

      // Same one-step scrolling as the other lists, driven by detailSelection against the
      // visibleEnd left by paintMall.
      if(GameConfig.isKeyHeld(GameConfig.keyDown)) {
        this.detailScroll = 0;
        this.detailSelection = this.detailSelection + 1 >= this.items.size()?this.items.size() - 1:this.detailSelection + 1;
        if(this.scrollable) {
          if(this.detailSelection >= this.visibleEnd) {
            ++this.scrollOffset;
          }
        }
      }

      if(GameConfig.isKeyHeld(GameConfig.keyUp)) {
        this.detailScroll = 0;
        if(this.detailSelection != -1) {
          this.detailSelection = this.detailSelection - 1 < 0?0:this.detailSelection - 1;
        }

        if(this.detailSelection < this.scrollOffset) {
          --this.scrollOffset;
        }
      }

      if(GameConfig.isKeyHeld(GameConfig.keyFire)) {
        // The host is told the shop is closing before the dialog is handed back.
        this.host.close();
      	this.host.notifyClosed("ShopDialog".hashCode(), this);
      }
    }

  }

  /**
   * Every call clears the list first, so switching tabs replaces the rows and never adds to them.
   * Category 0 takes every ShopItem, category 1 a fixed set of Equipment templates, and category 2
   * three Item entries.
   */
  private void loadCategory(int category) {
    this.items.removeAllElements();
    int index;
    if(category == 0) {
      for(index = 0; index < ShopItem.items.length; ++index) {
        this.items.addElement(ShopItem.items[index]);
      }
    }

    if(category == 2) {
      this.items.addElement(Item.items[1]);
      this.items.addElement(Item.items[2]);
      this.items.addElement(Item.items[4]);
    }

    if(category == 1) {
      // None of these template indices falls in the runs the blacksmith lists (0–5, 7–12, 15–20,
      // 22–27, 29–34, 36–41, 44–49, 52–57, 59–64, 67–72, 75–82). For example, 6 follows class 0's
      // weapons and 13 and 14 follow 7–12, so the mall offers templates the blacksmith never
      // shows.
      int[] indices = new int[]{6, 13, 14, 21, 28, 35, 42, 43, 50, 51, 58, 65, 66, 73, 74, 83, 84, 85, 86, 87};

      for(index = 0; index < indices.length; ++index) {
        this.items.addElement(Equipment.templates[indices[index]]);
      }
    }

  }

  // 购买商品并返回提示文本
  private String buy(MenuItem item) {
    // The training stone and the detector are one-time purchases. A nonzero stepCount or
    // achievementCount means the item is already active, and the purchase is refused before any charge.
    if(item.label.equals("训练石") && this.player.stepCount != 0) {
      // Both refusals return before any charge is made and before the inventory is touched.
      return "该功能不能重复开启";
    } else if(item.label.equals("探测器") && this.player.achievementCount != 0) {
      return "该功能不能重复开启";
    } else {
      int confirmResult;
      // A positive min selects the real-money path through ConfirmScreen.confirmSmsCharge and
      // leaves gold alone. Otherwise the gold price cost is used.
      if(item.min > 0) {
        // Host input is turned off only for the confirmation call. It is turned back on before the
        // result is checked, so a declined charge also leaves input enabled.
        this.host.setInputEnabled(false);
        confirmResult = ConfirmScreen.confirmSmsCharge((new StringBuffer()).append("购买需要花费人民币").append(item.min).append("元，是否确定？\r\n(左软件确定)").toString(), (new StringBuffer()).append("购买").append(item.label).toString(), this.host.screen, item.min);
        this.host.setInputEnabled(true);
        // A confirmation result of 0 ends the purchase with "购买失败", and no item or effect is
        // granted.
        if(confirmResult == 0) {
          return "购买失败";
        }
      } else {
        // Gold is checked before it is taken. With gold 150 and cost 200, the result is "金币不足" and
        // nothing changes. With gold 250, 50 is left.
        if(this.player.gold < item.cost) {
          return "金币不足";
        }

        this.player.gold -= item.cost;
      }

      // Effects are applied only after payment succeeds. "训练石" and "探测器" set their flag to 1, and
      // "购买游戏币" adds 2000 gold.
      if(item.label.equals("训练石")) {
        this.player.stepCount = 1;
        return "购买成功";
      } else if(item.label.equals("探测器")) {
        this.player.achievementCount = 1;
        return "购买成功";
      } else if(item.label.equals("购买游戏币")) {
        this.player.gold += 2000;
        return "购买成功";
      } else {
        // The inventory is searched by label before any add. The result is used only by the
        // stacking branch below.
        MenuItem owned = this.player.inventory.findItem(item.label);
        // Items of kind 4 and kind 2 go through addItem, which stacks kind 4 by label and
        // gives each piece of equipment its own entry.
        if(item.kind == 4) {
          // A fresh object is built with copyByName from the bought label, not the shop's own
          // entry, so later changes to inventory items do not touch the shop list.
          this.player.inventory.addItem((new ShopItem()).copyByName(item.label));
        } else if(item.kind == 2) {
          this.player.inventory.addItem((new Equipment()).copyByName(item.label));
        } else {
          // Items of kind 0 and kind 3 stack. A new entry is added only when none with that
          // label exists. Otherwise the owned entry's count is raised, capped at 99.
          if(owned == null) {
            if(item.kind == 0) {
              this.player.inventory.addItem((new ConsumableItem()).copyByName(item.label));
            } else if(item.kind == 3) {
              this.player.inventory.addItem((new Item()).copyByName(item.label));
            }
          } else {
            // A stack already at 99 is refused with "数量已满". Otherwise the count rises by one,
            // capped at 99, so 98 becomes 99.
            if(owned.count == 99) {
              return "数量已满";
            }

            owned.count = owned.count + 1 >= 99 ? 99 : owned.count + 1;
          }
        }

        return "购买成功";
      }
    }
  }

  /**
   * Rebuilds detailText on every frame from the selected item's description. It then appends a
   * price line and draws a two-line window starting at detailScroll.
   */
  private void paintDetail(Graphics canvas) {
    MenuItem item;
    // The mall uses detailSelection and the other modes use selectedIndex, matching which index
    // update moves in each mode.
    if(this.mode == 4) {
      item = (MenuItem)this.items.elementAt(this.detailSelection);
    } else {
      item = (MenuItem)this.items.elementAt(this.selectedIndex);
    }

    // Wraps the description to 156 pixels. This width and the two-line window fit the lower frame
    // the callers draw at offsetY + 132.
    this.detailText = TextUtil.wrapText(item.getLabel(), 156);
    if(this.mode == 4) {
      // Mall items show their min price in "元", except the two labelled items, which get no price
      // line. Other modes show cost in "G".
      if(!item.label.equals("道具币") && !item.label.equals("道具币换游戏币")) {
        this.detailText.add((new StringBuffer()).append("[ 价格：").append(item.min).append("元 ]").toString());
      }
    } else {
      this.detailText.add((new StringBuffer()).append("[ 价格：").append(item.cost).append("G ]").toString());
    }

    if(this.detailText.size() < 2) {
      this.detailLineEnd = this.detailText.size();
    } else {
      this.detailLineEnd = this.detailScroll + 2;
    }

    int lineY = this.offsetY + 135;
    canvas.setColor(16500737);

    for(int line = this.detailScroll; line < this.detailLineEnd; ++line) {
      GameConfig.drawSpacedText(canvas, (new StringBuffer()).append(this.detailText.get(line)).append("").toString(), this.offsetX + 12, lineY, 0);
      lineY += GameConfig.charWidthFull + 3;
    }

  }

  /**
   * Draws the blacksmith: a strip of category tabs, the title, the gold and category heading, then
   * either the class menu or the equipment list with its detail, and finally the two corner
   * buttons.
   */
  private void paintBlacksmith(Graphics canvas) {
    int tabX = this.offsetX + 6;

    // Category tabs use tiles 4 to 7, spaced 16 pixels apart. The current one is dimmed and
    // outlined with two nested rectangles.
    for(int tab = 0; tab < 4; ++tab) {
      imageCache.drawTile(canvas, tab + 4, tabX, this.offsetY + 6, 0);
      if(tab == this.tabIndex) {
        canvas.drawRGB(this.dimBuffer, 50, 176, tabX, this.offsetY + 6, 16, 16, true);
        canvas.setColor(16544516);
        canvas.drawRect(tabX - 1, this.offsetY + 5, 16, 16);
        canvas.drawRect(tabX, this.offsetY + 6, 14, 14);
      }

      tabX += 16;
    }

    canvas.setColor(0);
    GameConfig.drawSpacedText(canvas, "铁匠铺", this.offsetX + 75 + 1, this.offsetY + 7, 0);
    GameConfig.drawSpacedText(canvas, "铁匠铺", this.offsetX + 75 - 1, this.offsetY + 7, 0);
    GameConfig.drawSpacedText(canvas, "铁匠铺", this.offsetX + 75, this.offsetY + 7 + 1, 0);
    GameConfig.drawSpacedText(canvas, "铁匠铺", this.offsetX + 75, this.offsetY + 7 - 1, 0);
    canvas.setColor(12413973);
    GameConfig.drawSpacedText(canvas, "铁匠铺", this.offsetX + 75, this.offsetY + 7, 0);
    canvas.setColor(7219458);
    canvas.fillRect(this.offsetX + 5, this.offsetY + 24, 165, 2);
    canvas.setColor(0);
    canvas.drawLine(this.offsetX + 5, this.offsetY + 26, this.offsetX + 5 + 165, this.offsetY + 26);
    // Gold is right-aligned with the same digit formula as the grocery, but drawn lower, at
    // offsetY + 30, below the tab strip.
    int goldDigits = (new StringBuffer()).append(this.player.gold).append("").toString().toCharArray().length;
    int goldX = this.offsetX + 176 - 7 * (goldDigits + 1);
    numberFont.drawText(canvas, (new StringBuffer()).append(this.player.gold).append("").toString(), goldX, this.offsetY + 30);
    goldX -= 20;
    imageCache.drawTile(canvas, 9, goldX, this.offsetY + 30, 0);
    canvas.setColor(0);
    GameConfig.drawSpacedText(canvas, this.categoryNames[this.tabIndex], this.offsetX + 10 + 1, this.offsetY + 31, 0);
    GameConfig.drawSpacedText(canvas, this.categoryNames[this.tabIndex], this.offsetX + 10 - 1, this.offsetY + 31, 0);
    GameConfig.drawSpacedText(canvas, this.categoryNames[this.tabIndex], this.offsetX + 10, this.offsetY + 31 + 1, 0);
    GameConfig.drawSpacedText(canvas, this.categoryNames[this.tabIndex], this.offsetX + 10, this.offsetY + 31 - 1, 0);
    canvas.setColor(16641807);
    GameConfig.drawSpacedText(canvas, this.categoryNames[this.tabIndex], this.offsetX + 10, this.offsetY + 31, 0);
    if(!inSubList) {
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 19, this.offsetY + 59, 136, 47, true);
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 19, this.offsetY + 59 + 47, 136, 47, true);
      BasicDialog.drawFrame(canvas, this.offsetX + 19, this.offsetY + 59, 136, 94);
      // Tabs 0 to 2 list the five classes 18 pixels apart and highlight subIndex. Tab 3 shows the
      // single row "全部", since its list ignores the class.
      if(this.tabIndex < 3) {
        // Reset on each class-menu frame, so the label reverts after the fire key leaves a sub
        // list on tabs 0 to 2.
        this.actionLabel = "确认";

        int rowY = this.offsetY + 64;

        for(int classRow = 0; classRow < this.classNames.length; ++classRow) {
          if(this.subIndex == classRow) {
            canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 28, rowY - 1, 120, 16, true);
          }

          this.attributeFont.drawText(canvas, this.classNames[classRow], (GameConfig.screenWidth - 24) / 2, rowY);
          rowY += 18;
        }
      } else {
        canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 19, this.offsetY + 93, 136, 20, true);
        this.attributeFont.drawText(canvas, "全部", (GameConfig.screenWidth - 24) / 2, this.offsetY + 94);
      }
    }

    if(inSubList) {
      BasicDialog.drawFrame(canvas, this.offsetX + 8, this.offsetY + 49, 159, 77);
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 49, 159, 40, true);
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 49 + 40, 159, 37, true);
      BasicDialog.drawFrame(canvas, this.offsetX + 8, this.offsetY + 132, 159, 45);
      canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 132, 159, 45, true);
      // Same visible-window calculation and clamp as the grocery, applied to the equipment list.
      if(this.items.size() < this.visibleRows) {
        this.visibleEnd = this.items.size();
      } else {
        this.visibleEnd = this.scrollOffset + this.visibleRows;
      }

      if(this.items.size() >= this.visibleRows) {
        this.scrollOffset = this.scrollOffset > this.items.size() - this.visibleRows?this.items.size() - this.visibleRows:this.scrollOffset;
        this.scrollable = true;
      } else {
        this.scrollable = false;
      }

      int rowY = this.offsetY + 51;

      for(int row = this.scrollOffset; row < this.visibleEnd; ++row) {
        // Each row shows the current category's tab tile, so the list icon matches the selected
        // tab.
        imageCache.drawTile(canvas, 4 + this.tabIndex, this.offsetX + 10, rowY, 0);
        Equipment equipment = (Equipment)this.items.elementAt(row);
        if(row == this.selectedIndex) {
          canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 30, rowY - 1, 130, GameConfig.charWidthFull + 3, true);
        }

        canvas.setColor(16777215);
        GameConfig.drawSpacedText(canvas, equipment.label, this.offsetX + 33, rowY, 0);
        rowY += GameConfig.charWidthFull + 3;
      }

      this.paintDetail(canvas);
      // The centre "5键切换" hint shares the bottom line with purchase messages, so it is hidden
      // while a message is showing.
      if(!this.messageShowing) {
        canvas.drawImage(this.buttonImage4, (GameConfig.screenWidth - this.buttonImage4.getWidth()) / 2, this.offsetY + 182, 0);
        this.buttonFont.drawText(canvas, "5键切换", (GameConfig.screenWidth - 48) / 2, this.offsetY + 184);
      }
    }

    canvas.drawImage(this.buttonImage, this.offsetX + 9, this.offsetY + 182, 0);
    this.buttonFont.drawText(canvas, this.actionLabel, this.offsetX + 10, this.offsetY + 184);
    canvas.drawImage(this.buttonImage, this.offsetX + 135, this.offsetY + 182, 0);
    this.buttonFont.drawText(canvas, "返回", this.offsetX + 136, this.offsetY + 184);
  }

  /**
   * Draws the mall: the tab icons, the title placed after the icon strip, the tab heading, the
   * item list, the detail panel, and the fixed "返回" and "购买" buttons.
   */
  private void paintMall(Graphics canvas) {
    int tabX = this.offsetX + 6;
    int[] tabIcons = new int[] {3, 6, 2};

    int tab;
    for(tab = 0; tab < tabIcons.length; ++tab) {
      imageCache.drawTile(canvas, tabIcons[tab], tabX, this.offsetY + 6, 0);
      if(tab == this.tabIndex) {
        canvas.drawRGB(this.dimBuffer, 50, 176, tabX, this.offsetY + 6, 16, 16, true);
        canvas.setColor(16544516);
        canvas.drawRect(tabX - 1, this.offsetY + 5, 16, 16);
        canvas.drawRect(tabX, this.offsetY + 6, 14, 14);
      }

      tabX += 16;
    }

    canvas.setColor(0);
    // After the three-icon loop, tabX is offsetX + 54, so the outlined title starts at offsetX +
    // 58, just right of the icons.
    GameConfig.drawSpacedText(canvas, "道具商城", tabX + 4 + 1, this.offsetY + 7, 0);
    GameConfig.drawSpacedText(canvas, "道具商城", tabX + 4 - 1, this.offsetY + 7, 0);
    GameConfig.drawSpacedText(canvas, "道具商城", tabX + 4, this.offsetY + 7 + 1, 0);
    GameConfig.drawSpacedText(canvas, "道具商城", tabX + 4, this.offsetY + 7 - 1, 0);
    canvas.setColor(12413973);
    GameConfig.drawSpacedText(canvas, "道具商城", tabX + 4, this.offsetY + 7, 0);
    canvas.setColor(7219458);
    canvas.fillRect(this.offsetX + 5, this.offsetY + 24, 165, 2);
    canvas.setColor(0);
    canvas.drawLine(this.offsetX + 5, this.offsetY + 26, this.offsetX + 5 + 165, this.offsetY + 26);
    canvas.setColor(0);
    GameConfig.drawSpacedText(canvas, this.tabNames[this.tabIndex], this.offsetX + 10 + 1, this.offsetY + 31, 0);
    GameConfig.drawSpacedText(canvas, this.tabNames[this.tabIndex], this.offsetX + 10 - 1, this.offsetY + 31, 0);
    GameConfig.drawSpacedText(canvas, this.tabNames[this.tabIndex], this.offsetX + 10, this.offsetY + 31 + 1, 0);
    GameConfig.drawSpacedText(canvas, this.tabNames[this.tabIndex], this.offsetX + 10, this.offsetY + 31 - 1, 0);
    canvas.setColor(16641807);
    GameConfig.drawSpacedText(canvas, this.tabNames[this.tabIndex], this.offsetX + 10, this.offsetY + 31, 0);
    BasicDialog.drawFrame(canvas, this.offsetX + 8, this.offsetY + 49, 159, 77);
    canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 49, 159, 40, true);
    canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 49 + 40, 159, 37, true);
    BasicDialog.drawFrame(canvas, this.offsetX + 8, this.offsetY + 132, 159, 45);
    canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 132, 159, 45, true);
    // Same window and clamp logic as the other lists, but the highlight below follows
    // detailSelection.
    if(this.items.size() < this.visibleRows) {
      this.visibleEnd = this.items.size();
    } else {
      this.visibleEnd = this.scrollOffset + this.visibleRows;
    }

    if(this.items.size() >= this.visibleRows) {
      this.scrollOffset = this.scrollOffset > this.items.size() - this.visibleRows?this.items.size() - this.visibleRows:this.scrollOffset;
      this.scrollable = true;
    } else {
      this.scrollable = false;
    }

    int rowY = this.offsetY + 51;

    for(int row = this.scrollOffset; row < this.visibleEnd; ++row) {
    	// 商城列表绘制
      int[] iconIds = new int[]{3,2,6};
      imageCache.drawTile(canvas, iconIds[this.tabIndex], this.offsetX + 10, rowY, 0);
      MenuItem rowItem = (MenuItem)this.items.elementAt(row);
      if(row == this.detailSelection) {
        canvas.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 30, rowY - 1, 130, GameConfig.charWidthFull + 3, true);
      }

      canvas.setColor(16777215);
      GameConfig.drawSpacedText(canvas, rowItem.label, this.offsetX + 33, rowY, 0);
      rowY += GameConfig.charWidthFull + 3;
    }

    this.paintDetail(canvas);
    if(!this.messageShowing) {
      canvas.drawImage(this.buttonImage4, (GameConfig.screenWidth - this.buttonImage4.getWidth()) / 2, this.offsetY + 182, 0);
      this.buttonFont.drawText(canvas, "5键切换", (GameConfig.screenWidth - 48) / 2, this.offsetY + 184);
    }

    // Button text here is fixed, so actionLabel has no effect in the mall.
    canvas.drawImage(this.buttonImage, this.offsetX + 135, this.offsetY + 182, 0);
    this.buttonFont.drawText(canvas, "返回", this.offsetX + 136, this.offsetY + 184);
    canvas.drawImage(this.buttonImage, this.offsetX + 9, this.offsetY + 182, 0);
    this.buttonFont.drawText(canvas, "购买", this.offsetX + 10, this.offsetY + 184);
  }
}
