/*
 * Shows the party's inventory as a scrolling three-row list with a description box, and either
 * uses or sells the selected entry. render draws the gold, rows, info message and description.
 * Through drawDescription it rebuilds the wrapped lines that update's 5-key scrolling reads, so
 * render must run before that key is handled. update moves selectedItem and listScrollStart; on a
 * soft key it uses an item through a character picker, or sells it for half its cost. onEventA and
 * onEventB answer the picker's dialog events with the same per-kind handling.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 背包面板屏幕
 * 可查看角色物品、装备，
 * 使用消耗品（装备角色选择弹窗），出售物品（按50%售价换金币）。
 */
public final class InventoryPanel extends SkillBase implements TextListener {
	/** 光标动画相关变量 */
	private byte arrowBlinkCounter;   // 光标闪烁计时器

	/** 存档管理器（角色背包数据来源） */
	private SaveGame saveGame;

	/** 物品描述文本（换行后的各行） */
	private ObjectList lines;

	/** 描述文本滚动索引开始索引 */
	private int descScrollStart;

	/** 描述文本滚动索引结束索引 */
	private int descScrollEnd;

	/** 物品列表 */
	private Vector items;

	/** 当前选中物品序号（-1表示无选中） */
	public int selectedItem;

	/** 列表滚动索引 */
	private int listScrollStart;

	/** 列表滚动索引结束索引 */
	private int visibleEnd;

	/** 可显示的物品行数 */
	private int visibleRows;

	/** 是否为出售模式（true=出售模式，false=使用模式） */
	private boolean isSellMode;

	/** 左软键标签（"使用"或"出售"） */
	private String softKeyLabel;

	/** 可否列表滚动标志 */
	private boolean shouldScrollList;

	/** 使用物品时的临时Character列表 */
	private Vector tempCharList;

	/** 底部提示信息（"不可使用"等） */
	private String infoMessage;

	/** 提示信息显示计时器 */
	private int infoTimer;

	/** 提示信息显示持续时间 */
	private int infoDuration;

	/** 游戏场景管理器 */
	private Easygame.yl2.main.GameEngine engine;

	/**
	 * 背包面板构造器
	 * @param dialog 创建来源
	 * @param save 存档管理器
	 * @param isSell true=出售模式，false=使用模式
	 */
	public InventoryPanel(BasicDialog dialog, SaveGame save, boolean isSell, Easygame.yl2.main.GameEngine gameManager) {
		super(dialog);
		this.engine = gameManager;
		this.arrowBlinkCounter = 0;
		tempCharList = new Vector();
		infoTimer = 0;
		// Counted in render calls: each render that shows a message lowers infoTimer by one, so a
		// message stays for 20 frames.
		infoDuration = 20;  //信息显示时长
		infoMessage = "";
		visibleRows = 3;  //可显示的物品行数初始化为3
		listScrollStart = 0;  //物品列表滚动索引
		visibleEnd = 0;  //列表滚动索引结束索引
		descScrollEnd = 0;
		selectedItem = 0;
		shouldScrollList = true;
		title = "背包";   // 标题
		saveGame = save;//传入存档数据
		// Holds the inventory's own Vector, not a copy, so every removal through
		// saveGame.inventory shows up in this list, and each one below is followed by re-clamping
		// the indices.
		items = save.inventory.items;//背包

		this.isSellMode = isSell;//出售模式变量
		if(isSellMode){
			softKeyLabel = "出售";//左软键标签
		}else{
			softKeyLabel = "使用";
		}
	}

	/**
	 * 绘制场景
	 */
	public final void render(Graphics g) {
		// Counts the digits of gold to right-align it at 7 pixels per digit plus one spare: gold
		// 1234 gives len 4 and x = offsetX + 141.
		int len = new StringBuffer().append(saveGame.gold).append("").toString().toCharArray().length;  //金币位数
		int x = offsetX + 176 - 7 * (len + 1);	//计算x坐标

		//在背包面板右上方，显示剩余金钱的数量
		numberFont.drawText(g, new StringBuffer().append(saveGame.gold).append("").toString(), x, offsetY + 27);
		// The coin icon sits 20 pixels left of the number, so it moves with the digit count.
		imageCache.drawTile(g, 9, x-20, offsetY + 27, 0);  //画一个金币背景图片

		//画物品描述视图区域
		g.drawRGB(dimBuffer, 50, 176, offsetX + 7, offsetY + 43, 161, 67, true);
		g.setColor(2236705);
		g.drawLine(offsetX + 7+ 161, offsetY + 43, offsetX + 7 + 161, offsetY + 43 + 67);
		g.drawLine(offsetX + 7, offsetY + 43 + 67, offsetX + 7 + 161, offsetY + 43 + 67);
		g.drawImage(buttonImage, offsetX + 9, offsetY + 182, 0);  //画左边按钮
		g.drawImage(buttonImage, offsetX + 9 + 126, offsetY + 182, 0);
		g.drawImage(buttonImage4, (GameConfig.screenWidth - buttonImage4.getWidth()) / 2, offsetY + 182, 0);  //画中间按钮
		buttonFont.drawText(g, softKeyLabel, offsetX + 10, offsetY + 184);
		buttonFont.drawText(g, "返回", offsetX + 10 + 126, offsetY + 184);
		buttonFont.drawText(g, "5键滚动", (GameConfig.screenWidth - 48) / 2, offsetY + 184);

		BasicDialog.drawFrame(g, offsetX + 8, offsetY + 114, 159, 61);//绘制边框
		g.drawRGB(dimBuffer, 50, 176, offsetX + 7, offsetY + 113, 161, 63, true);//绘制阴影

		// With no items, only the centred placeholder is drawn and render returns early, so
		// drawDescription never runs and lines keeps its last value.
		if(items.size() == 0)  	//物品数量等于0时
		{
			g.setColor(0);	//背景颜色
			// Drawing the text at four one-pixel offsets in black and then once in white gives it
			// an outline; the x centres four wide characters.
			GameConfig.drawSpacedText(g, "暂无物品",(GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2 + 1, offsetY + 67, 0);
			GameConfig.drawSpacedText(g, "暂无物品",(GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2 - 1, offsetY + 67, 0);
			GameConfig.drawSpacedText(g, "暂无物品",(GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2, offsetY + 67 + 1, 0);
			GameConfig.drawSpacedText(g, "暂无物品",(GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2, offsetY + 67 - 1, 0);
			g.setColor(16777215);
			GameConfig.drawSpacedText(g, "暂无物品",(GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2, offsetY + 67, 0);
			return;
		}

		if(infoTimer > 0)  // 绘制提示消息
		{
			g.setColor(0);
			GameConfig.drawSpacedText(g, infoMessage,offsetX + 6+1, offsetY + 29, 0);
			GameConfig.drawSpacedText(g, infoMessage,offsetX + 6-1, offsetY + 29, 0);
			GameConfig.drawSpacedText(g, infoMessage,offsetX + 6, offsetY + 29+1, 0);
			GameConfig.drawSpacedText(g, infoMessage,offsetX + 6, offsetY + 29-1, 0);


			g.setColor(16777215);
			GameConfig.drawSpacedText(g, infoMessage, offsetX + 6, offsetY + 29, 0);

			// Counts the message down once per frame, stopping at zero.
			infoTimer = (infoTimer - 1 <= 0) ? 0 : infoTimer - 1;
		}

		//每页的物品数量
		if(items.size() < visibleRows)
			visibleEnd = items.size();
		else
			visibleEnd = Math.min(listScrollStart + visibleRows, items.size());

		// The first visible row is clamped to size - visibleRows so the last page stays full, e.g.
		// 5 items allow a start of at most 2; shorter lists never scroll.
		if(items.size() >= visibleRows)
		{
			listScrollStart = (listScrollStart > items.size() - visibleRows) ? items.size() - visibleRows : listScrollStart;          //控制索引不越界
			shouldScrollList = true;
		}
		else
			shouldScrollList = false;

		int itemY=offsetY+42;						//初始y坐标
		int i = listScrollStart;

		// 最开始  i = 开始的索引
		while(i < visibleEnd)  //循环画物品
		{
			// Only the selected row gets the arrow and a dimmed highlight bar.
			if(selectedItem == i) // 当前选择项
			{
				g.drawImage(arrowImage, offsetX + 5, itemY + GameConfig.charWidthFull / 2, 0);
				g.drawRGB(dimBuffer, 50, 176, offsetX + 21, itemY + 2, 147, GameConfig.charWidthFull + 2, true);
			}

			// The i++ here is the loop's only step.
			MenuItem entry = (MenuItem)items.elementAt(i++);//物品

			//画物品背景
			g.setColor(16777215);
			// Maps kind to an icon tile: 0 to 0, 1 to 1, 3 to 2, 4 to 3, and equipment slots 0 to
			// 3 to tiles 4 to 7; any other kind or slot draws no icon.
			switch(entry.kind) {
			case 0:  //药品
				imageCache.drawTile(g, 0, offsetX + 21, itemY, 0);
				break;
			case 1:  //素材
				imageCache.drawTile(g, 1, offsetX + 21, itemY, 0);
				break;
			case 2:  //装备
				Equipment equipment = (Equipment)entry;  //装备背景
				switch(equipment.slot) {
				case 0:  //头盔背景
					imageCache.drawTile(g, 4, offsetX + 21, itemY, 0);
					break;
				case 1:  //盔甲背景
					imageCache.drawTile(g, 5, offsetX + 21, itemY, 0);
					break;
				case 2:  //靴子背景
					imageCache.drawTile(g, 6, offsetX + 21, itemY, 0);
					break;
				case 3:  //武器背景
					imageCache.drawTile(g, 7, offsetX + 21, itemY, 0);
					break;
				}
				break;
			case 3:  //珍贵物品
				imageCache.drawTile(g, 2, offsetX + 21, itemY, 0);
				break;
			case 4:  // 可消耗物品可重复使用物品类
				imageCache.drawTile(g, 3, offsetX + 21, itemY, 0);
				break;
			default:
				break;
			}

			GameConfig.drawSpacedText(g, entry.label,offsetX + 40, itemY, 0);  //画物品名
			g.setColor(16777215);
			GameConfig.drawSpacedText(g, "×", offsetX + 141, itemY, 0);       //画×
			numberFont.drawText(g, new StringBuffer().append(entry.count).append("").toString(), offsetX + 155, itemY);  //画物品数量
			// Each row is charWidthFull + 4 pixels tall.
			itemY += GameConfig.charWidthFull+1+3;	//y坐标下移一行
		}

		// Runs every frame with the selected index, so selectedItem must be a valid index whenever
		// items is non-empty.
		drawDescription(g, selectedItem);		//画物品描述

		//画向上或向下箭头
		g.setColor(0);
		// The counter is a byte and wraps past 127, but every multiple of 4, negative ones
		// included, still gives remainder 0 in arrowOffset.
		arrowBlinkCounter++;
		// The up arrow is hidden on the first entry and the down arrow on the last.
		if(selectedItem > 0){
			GameConfig.drawSpacedText(g, "▲",offsetX + 8, offsetY + 31 - arrowOffset(), 0);
		}
		if(selectedItem < items.size()-1){
			GameConfig.drawSpacedText(g, "▼",offsetX + 8, offsetY + 107 + arrowOffset(), 0);
		}

	}

	/**
	 * 箭头闪烁动画（指针动画）
	 */
	private int arrowOffset(){
		// Returns 1 one frame in four and 2 otherwise, so the arrows jitter by a pixel away from
		// the list.
		if(arrowBlinkCounter % 4 == 0){
			return 1;
		}
		return 2;
	}

	/**
	 * 背包更新
	 */
	public final void update() {
		super.update();
		// Stops before any key handling when the list is empty, so no elementAt call below runs on
		// an empty Vector.
		if(items.size() == 0) return;

		if(GameConfig.isKeyHeld(GameConfig.keyDown))  //向下键
		{
			descScrollStart = 0;
			// Moves down one entry but stops on the last index; descScrollStart is reset so the
			// new description starts at its top.
			selectedItem = (selectedItem + 1 >= items.size()) ? items.size() - 1 : selectedItem + 1;	//选中的物品

			// visibleEnd is from the last render; once the selection leaves the visible rows the
			// window moves by one, and render clamps it back if needed.
			if(shouldScrollList && (selectedItem >= visibleEnd))
				listScrollStart = listScrollStart + 1;

			MenuItem item = (MenuItem)items.elementAt(selectedItem);
			// Both branches set the label from isSellMode alone, so the item's kind does not
			// change it.
			if(!(item.kind == 4) || isSellMode)
			{
				if(isSellMode)
					softKeyLabel = "出售";
				else
					softKeyLabel = "使用";
			}else{
				if(isSellMode)
					softKeyLabel = "出售";
				else
					softKeyLabel = "使用";
			}
		}

		if(GameConfig.isKeyHeld(GameConfig.keyUp))  //向上键
		{
			descScrollStart = 0;
			if(selectedItem != -1)	//选中的物品
			{
				// Stops at index 0; the window follows when the selection moves above its first
				// row.
				selectedItem = (selectedItem - 1 < 0) ? 0 : selectedItem - 1;
			}
			if(selectedItem < listScrollStart)
				listScrollStart = listScrollStart -1;

			MenuItem item = (MenuItem)items.elementAt(selectedItem);
			if(!(item.kind == 4) || isSellMode)
			{
				if(isSellMode)
					softKeyLabel = "出售";
				else
					softKeyLabel = "使用";
			}else{
				if(isSellMode)
					softKeyLabel = "出售";
				else
					softKeyLabel = "使用";
			}
		}

		if(GameConfig.isKeyHeld(GameConfig.key5))  //5键滚动描述
		{
			// Advances the description by one line while three lines still fit below the start;
			// with 5 lines the start goes 0, 1, 2 and then stays.
			descScrollStart = (descScrollStart + 3 >= lines.size()) ? descScrollStart :  descScrollStart + 1;	//物品描述
			// descScrollEnd comes from the last drawDescription; when the window already reaches
			// the last line, the next press returns to the top, and a description under three
			// lines always stays at 0.
			if(descScrollEnd == lines.size())
				descScrollStart = 0;
			// Returning here means a soft key held in the same update is not handled.
			return;
		}

		// Either soft key starts the action for the selected entry.
		if((GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft)))
		{
			if(isSellMode == false)  // 使用模式
			{
				MenuItem item = (MenuItem)items.elementAt(selectedItem);

				// The 传送石 is usable only while the map title starts with 伯爵; elsewhere a tip popup
				// is shown with input disabled around it, and nothing is consumed.
				if(item.label.equals("传送石")){
					MapView mapScene = (MapView)host.screen.get(MapView.mapTag);
					if(mapScene.title.startsWith("伯爵") == false){
						GameTipPopup tipPopup = new GameTipPopup();
						host.setInputEnabled(false);
						host.screen.add(tipPopup);
						tipPopup.setText("该物品只能在密宫中使用！");
						host.screen.remove(GameTipPopup.tipId);
						host.setInputEnabled(true);
						return;
					}
					host.setInputEnabled(false);
					// An answer of 0 keeps the item and aborts; any other answer consumes one
					// stone and changes the scene.
					int answer = ConfirmScreen.confirmSmsCharge("使用该物品直接传送到伯爵书房入口，是否确定使用？","",host.screen, 0);//确认使用
					host.setInputEnabled(true);

					if(answer == 0){
						return;
					}

					//把物品从背包中移除
					saveGame.inventory.removeOne(item);
					//如果选中的项目已经超出了队列的长度，则相应地减小队列
					if (selectedItem >= items.size()) {
						// After a removal the selection drops to the new last index when it fell
						// off the end: 3 items with the third selected leave 2 items and selection
						// 1.
						selectedItem--;
					}
					//如果选中的项目小于 0，则将选中项设置为 0
					if (selectedItem < 0) {
						// An emptied list takes the selection from -1 back to 0.
						selectedItem = 0;
					}
					//如果当前列表的起始显示位置大于选中的项目，减少显示位置
					if (listScrollStart > selectedItem) {
						// Pulls the window back one row so the selection stays visible.
						listScrollStart--;
					}
					//重置描述结束变量和描述滚动起始变量
					descScrollEnd = 0;
					// Resets description scrolling for whichever entry is now selected.
					descScrollStart = 0;

					host.screen.remove(BasicDialog.BASIC_DIALOG_ID);

					// The dialog is removed before the scene change, and the map's selected slot
					// is reset to 0.
					MapScene.selectedSlot = 0;		//将地图场景的选择格子设置为 0
					engine.changeScene("伯爵府五", host.screen);
					return;
				}


				// Kind 4 entries never open the character picker; only 重生 and 技能石 get a message,
				// others return silently.
				if(item.kind == 4)  // 重生卡片  技能石
				{
					if(item.label.equals("重生") || item.label.equals("技能石")){
						infoMessage = "暂不可用";
						infoTimer = infoDuration;  //显示不可使用
					}
					return;
				}

				ChoiceDialog dialog = new ChoiceDialog();  //选择对话框，要选择使用药品的人
				tempCharList.removeAllElements();
				// The SaveGame object itself is entry 0, matching the first option 修兰特, and is
				// later cast to Character like the other entries.
				tempCharList.addElement(saveGame);  //修兰特
				String options = "修兰特;";
				// count starts at 1 for that first entry.
				int count = 1;

				for (int i = 0; i < saveGame.partyMembers.length; i++) {
					// Only members with a nonzero partyStatus are offered; count ends as the number
					// of offered characters, so the trailing "取消" has index count.
					if(saveGame.partyMembers[i].partyStatus != 0){
						options = options + saveGame.partyMembers[i].name + ";";  //同伴的名字
						tempCharList.addElement(saveGame.partyMembers[i]);  //tempCharList临时人物列表
						count++;
					}
				}
				// 取消 is appended last, so its index equals count.
				options = options + "取消";
				int confirm;
				// Input is disabled while the picker is on screen and restored after it is
				// removed.
				host.setInputEnabled(false);
				host.screen.add(dialog);	//显示对话框
				// Example: two active members give 修兰特;A;B;取消 and count 3; a result of 3 cancels,
				// while 0 to 2 pick from tempCharList.
				confirm = dialog.show(options);	//返回的选项结果
				host.screen.remove(ChoiceDialog.DIALOG_KEY);
				host.setInputEnabled(true);
				if(confirm == count){
					//点击的是取消
					return;
				}
				Character character = (Character)tempCharList.elementAt(confirm);  //被选中的角色

				// Kind 0 is used on the chosen character and kind 2 is equipped; kinds 1 and 3
				// only show a message.
				switch(item.kind){  //可重复,可消耗物品类
				case 0:
					ConsumableItem consumable = (ConsumableItem)item;
					infoMessage = ItemActions.useItem(character, consumable, saveGame);

					// On 使用成功 the same re-clamping as after a removal keeps selectedItem and
					// listScrollStart within the list.
					if(infoMessage.equals("使用成功")){
						//如果当前选中的物品索引大于或等于物品列表的大小，减小选中索引
						if (selectedItem >= items.size()) {
							selectedItem--;
						}
						//如果选中的物品索引小于0，则重置为0
						if (selectedItem < 0) {
							selectedItem = 0;
						}
						//如果列表的起始滚动位置大于选中物品索引，则减小起始滚动位置
						if (listScrollStart > selectedItem) {
							listScrollStart--;
						}
						descScrollEnd = 0;
						descScrollStart = 0;
					}
					infoTimer = infoDuration;
					break;
				case 1:
					infoMessage = "不可使用";  //素材类
					infoTimer = infoDuration;
					break;
				case 2:
					// Input is disabled while equipItem runs; equipItem is given host.screen.
					host.setInputEnabled(false);
					//判断是否把物品装备
					infoMessage = ItemActions.equipItem(character,(Equipment)item,saveGame, host.screen);
					host.setInputEnabled(true);
					infoTimer = infoDuration;
					//判断是否已经装备
					if(infoMessage.equals("成功装备")){
						//如果选中的物品索引大于或等于物品列表的大小，减小选中索引
						if (selectedItem >= items.size()) {
							// 成功装备 re-clamps the indices the same way.
							selectedItem--;
						}
						//如果选中的物品索引小于0，则重置为0
						if (selectedItem < 0) {
							selectedItem = 0;
						}
						//如果列表的起始滚动位置大于选中物品索引，则减小起始滚动位置
						if (listScrollStart > selectedItem) {
							listScrollStart--;
						}
						descScrollEnd = 0;
						descScrollStart = 0;
					}
					break;
				case 3:
					infoMessage = "暂不可用";
					infoTimer = infoDuration;  //暂不可用(珍贵物品类)
					break;
				default:
					break;
				}
				//更新剧情状态
				MapScene.updateQuestStates();
			}
		}

		// Sell mode is a separate check after the use branch; since that branch needs isSellMode
		// false, one press runs at most one of them.
		if((GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft))
				&& isSellMode == true){	 // 出售模式

			MenuItem selected = (MenuItem)items.elementAt(selectedItem);
			// Kind 4 entries and entries with cost 0 cannot be sold.
			if(selected.kind == 4 || selected.cost == 0){
				infoMessage = "不可出售";
			} else {
				// The stack to change is looked up again by label in the inventory.
				MenuItem item = saveGame.inventory.findItem(selected.label);
				// Equipment is removed whole; other kinds lose one from the count, and a count of
				// 1 removes the entry.
				if(selected.kind == 2) //装备
				{
					infoMessage = "成功出售";
					if (item != null) {
						saveGame.inventory.items.removeElement(item);
						if (selectedItem >= items.size()) {
							selectedItem--;
						}
						if (selectedItem < 0) {
							selectedItem = 0;
						}
						if (listScrollStart > selectedItem) {
							listScrollStart--;
						}
						descScrollEnd = 0;
						descScrollStart = 0;
					}
				} else if((item.count-1) == 0){  //数量减一后为0则移除
					saveGame.inventory.items.removeElement(item);
					infoMessage = "成功出售";
					if (selectedItem >= items.size()) {
						selectedItem--;
					}
					if (selectedItem < 0) {
						selectedItem = 0;
					}
					if (listScrollStart > selectedItem) {
						listScrollStart--;
					}
					descScrollEnd = 0;
					descScrollStart = 0;
				} else {
					infoMessage = "成功出售";
					--item.count;
				}
				// Adds half the cost, rounded down by integer division, and caps gold at 999999:
				// cost 75 adds 37.
				saveGame.gold = (saveGame.gold + item.cost/2) >= 999999 ? 999999 : saveGame.gold + item.cost/2;

			}
			// The message shows for infoDuration frames in both the refused and the sold case, and
			// quest states are refreshed after any sell attempt.
			infoTimer = infoDuration;
			MapScene.updateQuestStates();  //更新剧情状态
		}
	}

	/**
	 * 绘制物品描述信息
	 */
	private void drawDescription(Graphics g, int i)
	{
		// i must be a valid index; render calls this only for a non-empty list.
		MenuItem menuItem = (MenuItem)items.elementAt(i);	//物品描述索引
		String s = menuItem.getLabel();//物品描述

		// Kind 4 entries other than 重生, 钥匙 and 技能石 show their remaining uses from count.
		if(menuItem.kind == 4 && !menuItem.label.equals("重生") && !menuItem.label.equals("钥匙")&& !menuItem.label.equals("技能石"))
		{
			s = s + "\n还可使用次数：" + menuItem.count + "次";
		}
		// The text is rewrapped each frame at width 156 into lines, which update's 5-key handling
		// also reads.
		lines = TextUtil.wrapText(s, 156);
		if(isSellMode)
			lines.insert("[出售价格：" + menuItem.cost/2 + "]", 0);
		if(lines.size() < 3)
		{
			descScrollEnd = lines.size();
		} else
		{
			descScrollEnd = descScrollStart + 3;
		}

		int y=offsetY + 115;
		g.setColor(16500737);
		for(int k = descScrollStart; k < descScrollEnd; k++)
		{
			GameConfig.drawSpacedText(g, new StringBuffer().append(lines.get(k)).append("").toString(), offsetX + 12, y, 0);
			// Lines are charWidthFull + 6 pixels apart.
			y += GameConfig.charWidthFull + 6;
		}
	}

	// 对话框事件A按键（选中的项）
	public final void onEventA(int choice, Object source) {
		// Only events from the character picker are handled; choice indexes tempCharList.
		if(source.equals(host.screen.get(ChoiceDialog.DIALOG_KEY))){
			// The picker is removed and input restored before the choice is applied.
			host.screen.remove(ChoiceDialog.DIALOG_KEY);
			host.setInputEnabled(true);
			// choice indexes tempCharList, which update filled when it opened the picker.
			Character character = (Character)tempCharList.elementAt(choice);//选中的角色

			MenuItem item = (MenuItem)items.elementAt(selectedItem);//选中的物品
			// Same per-kind handling as update's use branch, except kind 4 is handled here with a
			// message only.
			switch (item.kind) {
			case 0:  //可消耗
				ConsumableItem consumable = (ConsumableItem)item;
				infoMessage = ItemActions.useItem(character, consumable, saveGame);
				if(infoMessage.equals("使用成功")){
					//如果当前选中的物品索引大于或等于物品列表的大小，减小选中索引
					if (selectedItem >= items.size()) {
						selectedItem--;
					}
					//如果选中的物品索引小于0，则重置为0
					if (selectedItem < 0) {
						selectedItem = 0;
					}
					//如果列表的起始滚动位置大于选中物品索引，则减小起始滚动位置
					if (listScrollStart > selectedItem) {
						listScrollStart--;
					}
					descScrollEnd = 0;
					descScrollStart = 0;
				}
				infoTimer = infoDuration;
				break;
			case 1:
				infoMessage = "不可使用";
				infoTimer = infoDuration;
				break;
			case 2:
				host.setInputEnabled(false);
				infoMessage = ItemActions.equipItem(character,(Equipment)item,saveGame, host.screen);
				host.setInputEnabled(true);
				infoTimer = infoDuration;
				if(infoMessage.equals("成功装备")){
					//如果当前选中的物品索引大于或等于物品列表的大小，减小选中索引
					if (selectedItem >= items.size()) {
						selectedItem--;
					}
					//如果选中的物品索引小于0，则重置为0
					if (selectedItem < 0) {
						selectedItem = 0;
					}
					//如果列表的起始滚动位置大于选中物品索引，则减小起始滚动位置
					if (listScrollStart > selectedItem) {
						listScrollStart--;
					}
					descScrollEnd = 0;
					descScrollStart = 0;
				}
				break;
			case 3:
				infoMessage = "暂不可用";//暂不可用
				infoTimer = infoDuration;
				break;
			case 4:
				if(item.label.equals("重生")){
					infoMessage = "暂不可用";
					infoTimer = infoDuration;
				}else{
					infoMessage = "功能未完";
					infoTimer = infoDuration;
				}
				break;
			default:
				break;
			}
		}
	}

	// 对话框事件B按键(关闭选择窗口）
	public final void onEventB(int id, Object source) {
		// Only B events from the picker close it and restore input; others are ignored.
		if(source.equals(host.screen.get(ChoiceDialog.DIALOG_KEY))){
			host.screen.remove(ChoiceDialog.DIALOG_KEY);
			host.setInputEnabled(true);
		}
	}
}
