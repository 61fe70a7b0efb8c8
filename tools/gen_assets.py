#!/usr/bin/env python3
"""Writes the game's data files and blank placeholder art under src/main/resources.

Placeholder images are one flat colour each. Formats (big-endian ints, UTF as DataOutput.writeUTF):
- config.dat: GameConfig.loadConfig's layout.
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


def sprite(folder, name, w, h, anims=1, frames=1, image=None):
    """name.sprite with anims animations of frames frames, each frame w x h, cut in a grid from
    image (name.png unless given), which is written too."""
    rects = [(f * w, a * h, w, h) for a in range(anims) for f in range(frames)]
    data = ints(len(rects)) + b"".join(ints(*r) for r in rects) + ints(anims)
    for a in range(anims):
        data += ints(frames, *range(a * frames, a * frames + frames))
    open(out(folder + "/" + name + ".sprite"), "wb").write(data)
    png(folder + "/" + (image or name + ".png"), w * frames, h * anims)


def config():
    # magic, skipped UTF and int, width, height, wide char width, font size, then the key codes
    # right soft, unbound, fire, menu, left soft, up, down, left, right as MicroEmulator sends
    # them, and a skipped int.
    data = ints(43521) + utf("yl2") + ints(0, 240, 320, 12, 0, -6, 9999, -7, -8, -5, -1, -2, -3, -4, 0)
    open(out("config.dat"), "wb").write(data)


def title():
    png("/image/mainface240X320.png", 240, 320)
    sprite("/image", "guangbiao", 16, 16, 1, 2)
    sprite("/image", "wenzi", 80, 20, 4, 1)
    png("/image/buttonWord.png", 16 * 12, 12)
    png("/image/bei.png", 176, 208)
    png("/image/button.png", 40, 18)


if __name__ == "__main__":
    config()
    title()
