package unnamed;

/**
 * 用于描述精灵动画中的一帧
 *
 */
final class FrameRect {
    //index of the image this frameRect clips, in the TileSet's image list
    public int imageIndex;
    //the position x of the picture that this frameRect should clip
    public int srcX;
    //the position y of the picture that this frameRect should clip
    public int srcY;
    //width of the clip
    public int srcWidth;
    //height of the clip
    public int srcHeight;
}
