#!/usr/bin/env python3
"""Writes the game's data files and blank placeholder art under src/main/resources.

Placeholder images are one flat colour each. Formats (big-endian ints, UTF as DataOutput.writeUTF):
- config.dat: GameConfig.loadConfig's layout.
- *.map: MapView.loadMap's layout (see mapfile).
- *.sprite: frame count, frame rectangles {x, y, w, h}, animation count, each animation's length
  and frame numbers (unnamed.Sprite).
Run it from the repository root: python3 tools/gen_assets.py
"""
import os, struct, zlib, hashlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")


def out(path):
    path = os.path.join(ROOT, path.lstrip("/"))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    return path


def ints(*values):
    return b"".join(struct.pack(">i", v) for v in values)


def utf(text):
    data = text.encode("utf-8")
    return struct.pack(">H", len(data)) + data


def png(path, w, h):
    """A w x h PNG of one colour taken from the file name."""
    r, g, b = hashlib.md5(path.encode()).digest()[:3]
    row = b"\0" + bytes([r, g, b]) * w
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
    data += chunk(b"IDAT", zlib.compress(row * h)) + chunk(b"IEND", b"")
    open(out(path), "wb").write(data)


def sprite(folder, name, w, h, anims=1, frames=1, image=None, sizes={}):
    """name.sprite with anims animations of frames frames, each frame w x h (or sizes[animation]),
    cut in a grid from image (name.png unless given), which is written too."""
    rects = [(f * w, a * h) + sizes.get(a, (w, h)) for a in range(anims) for f in range(frames)]
    data = ints(len(rects)) + b"".join(ints(*r) for r in rects) + ints(anims)
    for a in range(anims):
        data += ints(frames, *range(a * frames, a * frames + frames))
    open(out(folder + "/" + name + ".sprite"), "wb").write(data)
    png(folder + "/" + (image or name + ".png"), w * frames, h * anims)


def mapfile(name, cols, rows, triggers, spawns, blocked=(), tile=16):
    """/map/name.map (MapView.loadMap's layout) on a cols x rows grid of tile-sized cells, with
    its background name_bg.png. Rectangles are (x, y, w, h) in pixels; spawn k is the centre of
    spawns[k]. The outer ring of cells is blocked except where a trigger lies on it."""
    ring = []
    for c in range(cols):
        for r in range(rows):
            if c in (0, cols - 1) or r in (0, rows - 1):
                x, y = c * tile, r * tile
                if not any(tx <= x < tx + tw and ty <= y < ty + th for tx, ty, tw, th in triggers):
                    ring.append((x, y, tile, tile))
    rects = lambda rs: ints(len(rs)) + b"".join(ints(*r) for r in rs)
    data = ints(21498) + utf(name) + utf(name + "_bg.png") + ints(tile, tile, cols, rows, 0, 0)
    data += rects(ring + list(blocked)) + rects(triggers) + rects(spawns)
    open(out("/map/" + name + ".map"), "wb").write(data)
    png("/map/" + name + "_bg.png", cols * tile, rows * tile)


def config():
    # magic, skipped UTF and int, width, height, wide char width, font size, then the key codes
    # right soft, unbound, fire, menu, left soft, up, down, left, right as MicroEmulator sends
    # them, and a skipped int.
    data = ints(43521) + utf("yl2") + ints(0, 240, 320, 12, 0, -6, 9999, -7, -8, -5, -1, -2, -3, -4, 0)
    open(out("config.dat"), "wb").write(data)


def art():
    # images: (folder, name, width, height)
    for folder, name, w, h in [
            ("/image", "mainface240X320.png", 240, 320), ("/image", "mainmenu.png", 70, 150),
            ("/image", "buttonWord.png", 23 * 12, 12), ("/image", "tabWord.png", 14 * 12, 12),
            ("/image", "attribute.png", 50 * 12, 12), ("/image", "num.png", 14 * 7, 12),
            ("/image", "bei.png", 176, 208), ("/image", "button.png", 28, 16),
            ("/image", "button_4.png", 50, 16), ("/image", "border.png", 45, 45),
            ("/image", "arrow.png", 12, 8), ("/image", "bg.png", 73, 42),
            ("/image", "ico.png", 5 * 16, 4 * 16), ("/image", "input.png", 120, 56),
            ("/image", "gameover.png", 160, 60), ("/image", "dialog_left.png", 36, 64),
            ("/image", "dialog_center.png", 1, 64), ("/image", "dialog_right.png", 4, 64),
            ("/warPlayer", "arrowLeft.png", 16, 16), ("/warPlayer", "arrowRight.png", 16, 16),
            ("/warPlayer", "green.png", 160, 18), ("/warPlayer", "red.png", 160, 18),
            ("/warPlayer", "mengban.png", 240, 20)]:
        png(folder + "/" + name, w, h)
    # interface sprites
    sprite("/image", "guangbiao", 16, 16, 1, 2)
    sprite("/image", "wenzi", 80, 20, 4, 1)
    sprite("/image", "select", 30, 18, 1, 2)
    sprite("/image", "name", 36, 36, 7, 1)
    sprite("/image", "shizi", 32, 32, 1, 2)
    sprite("/image", "dlg", 16, 16, 1, 2, "DLG.png")
    # the war menu's icons 1-5 are cut 20 px, so that the 24 px cursor (6) over the chosen one shows
    sprite("/fightHead", "zhandoujiemian", 24, 24, 7, 2, "zhandoukuang.png", {a: (20, 20) for a in range(6)})
    sprite("/fightHead", "zhandoutouxiang", 8, 10, 14, 1)
    # map decorations; shuibo and bug share grass.png
    for name in ("grass", "shuibo", "bug"):
        sprite("/image", name, 16, 16, 1, 2, "grass.png")
    sprite("/image", "hua", 16, 16, 1, 2)
    sprite("/map", "tree", 32, 48, 1, 1, "tree2.png")
    # walkers: 0 up, 1 down, 2 left, 3 right, 4 and 5 other poses or characters
    for name in ("XiuLanTe", "Lisi", "Fake", "Tom", "Kos", "box", "cunmin1", "cunmin2", "gongzhumove",
                 "heiqishimove", "nanamove", "shangrenmove", "xiaohaimove"):
        sprite("/npc", name, 16, 16, 6, 2)
    sprite("/npc", "npcall", 16, 16, 6, 2, "npcpic.png")
    # fighters: 0 idle, 1 attack, 2 cast, 3 hit
    for folder, names in (("/warPlayer", ("zhanship", "faship:fashi", "muship", "cikep", "gongjianshoup")),
                          ("/warEnemy", ("mohu", "mogu", "lang:yeLang", "cikem", "bojue", "zhanshim",
                                         "mushim", "gongjianshoum", "fashim"))):
        for name in names:
            name, _, image = name.partition(":")
            sprite(folder, name, 32, 32, 4, 4, (image or name) + ".png")
    # skill effects
    for name in ("zhiliao:shenShengShenPan", "shizizhan", "light", "diyujian:xiongShaShiMingZhen", "huoqiu",
                 "bingci", "baoyanzhen:huoYanZhen", "juji", "huoyanjianp:huoyanjian", "jianyu", "2lianzhan",
                 "duya:duYa", "bingJieFengMieZhen", "huoLong"):
        name, _, image = name.partition(":")
        sprite("/skills", name, 40, 40, 1, 3, (image or name) + ".png")


def maps():
    # Each place's map: exit k's trigger beside spawn k, as its scene and its neighbours expect.
    # 森林边界: exit 0 (to 森林) on the top edge, exit 1 (to 主城) on the left edge; spawns at
    # (256, 35) and (53, 160), where StoryMapScene puts the player arriving by slot 0 and 1.
    mapfile("senlin2", 26, 21, [(240, 0, 48, 16), (0, 144, 16, 48)], [(248, 27, 16, 16), (45, 152, 16, 16)])
    # 主城: exit 0 (to 森林边界) on the bottom edge, where the party walks in at stages 16 and 28;
    # exit 1 (to 旅店) and exit 2 (to 工会) on the top edge, above the river.
    mapfile("maincity", 23, 21, [(160, 320, 48, 16), (32, 0, 48, 16), (160, 0, 48, 16)],
            [(160, 288, 16, 16), (40, 32, 16, 16), (160, 32, 16, 16)])
    # 森林: exit 0 (to 村庄) on the left edge, 1 (to 森林边界) on the right, where the party walks
    # in at stage 22, 2 (to 洞穴1) on the top, where the miners run in at 30, 3 (to 森林小道) on
    # the bottom.
    mapfile("senlin1", 23, 20, [(0, 144, 16, 48), (352, 144, 16, 48), (144, 0, 48, 16), (192, 304, 48, 16)],
            [(20, 152, 16, 16), (322, 148, 16, 16), (152, 24, 16, 16), (200, 272, 16, 16)])
    # 民居: exit 0 (to 村庄) is the door on the bottom edge, below where Tom walks in at 303.
    mapfile("minju", 10, 12, [(64, 176, 32, 16)], [(64, 142, 16, 16)])
    # 村庄: exit 0 (to 民居) on the left edge, beside the stage-3 training ground; exit 1 (to 森林)
    # on the right, where the player runs off at 3 and meets 法克 at 9.
    mapfile("town", 24, 23, [(0, 288, 16, 32), (368, 256, 16, 48)], [(16, 284, 16, 16), (328, 264, 16, 16)])
    # 工会: exit 0 (to 主城) is the door on the bottom edge, below where the party walks in to the
    # counter at stages 18, 20 and 29 (the girl leaves through it at 23).
    mapfile("bounty", 15, 13, [(80, 192, 32, 16)], [(80, 160, 16, 16)])

    # 旅店: exit 0 (to 主城) is the door on the bottom edge, where 法克 and the merchant walk in
    # (x 58) and Tom and 丽丝 walk out (y 170); the counter (shopkeeper at (80, 60)) is above.
    mapfile("hotel", 10, 13, [(48, 192, 32, 16)], [(56, 160, 16, 16)])
    # 森林小道: exit 0 (to 森林) on the top edge, exit 1 (to 森林深处) on the left. The slots cross:
    # 森林 sends the player to spawn 1, beside exit 0, and 森林深处 to spawn 0, beside exit 1, where
    # the stage-11 scene puts him for either arrival.
    mapfile("senlin3", 20, 22, [(224, 0, 48, 16), (0, 144, 16, 48)], [(20, 152, 16, 16), (232, 24, 16, 16)])
    # 森林深处: exit 0 (to 森林小道) on the right edge, where the party stands at stages 26 and 42.
    mapfile("senlin4", 21, 20, [(320, 224, 16, 48)], [(290, 232, 16, 16)])
    # 洞穴1: exit 0 (to 森林) on the bottom edge, exit 1 (to 洞穴2) on the top.
    mapfile("cave1", 16, 16, [(112, 240, 48, 16), (112, 0, 48, 16)], [(120, 200, 16, 16), (120, 24, 16, 16)])
    # 洞穴2: exit 0 (to 洞穴1) on the bottom edge, exit 2 (to 洞穴3) on the top; trigger 1 leads
    # nowhere (CaveMapScene ignores it), so it is an empty rectangle that keeps exit 2 at index 2.
    mapfile("cave2", 16, 16, [(176, 240, 48, 16), (0, 0, 0, 0), (112, 0, 48, 16)],
            [(184, 200, 16, 16), (120, 120, 16, 16), (120, 24, 16, 16)])
    # 洞穴3: exit 0 (to 洞穴2) on the bottom edge; the stage-32 walk goes up from it to the villager.
    mapfile("cave3", 18, 18, [(128, 272, 48, 16)], [(136, 232, 16, 16)])
    # 地牢: no exit; spawn 0 in the cell where the stage-34 scene keeps the party.
    mapfile("dungeon", 12, 12, [], [(88, 80, 16, 16)])
    # 伯爵府一…十五 share one room: exit 0 on the top edge, 1 the bottom, 2 the left, 3 the right
    # (movePlayer pushes back down, up, right, left), spawn k just inside exit k, so that leaving
    # by an edge lands beside the opposite edge's exit back; 五's stage-45 talk stands at (99, 94).
    mapfile("maze", 11, 11, [(64, 0, 48, 16), (64, 160, 48, 16), (0, 64, 16, 48), (160, 64, 16, 48)],
            [(72, 16, 16, 16), (72, 128, 16, 16), (16, 72, 16, 16), (128, 72, 16, 16)])
    # 书房: exit 0 (to 伯爵府五) is the door on the bottom edge, where 修兰特 walks in from (64, 172)
    # and the count walks out to (63, 173) at stage 46.
    mapfile("bookhouse", 10, 13, [(48, 192, 48, 16)], [(56, 160, 16, 16)])
    # 公主房: no exit; spawn 0 at (65, 150), where 修兰特 steps in at stage 48.
    mapfile("princessroom", 10, 12, [], [(57, 142, 16, 16)])

if __name__ == "__main__":
    config()
    art()
    maps()
