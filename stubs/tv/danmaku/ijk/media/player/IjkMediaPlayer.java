/*
 * Stand-in for ijkplayer's IjkMediaPlayer (no registry serves it): only the option categories that
 * the app names in its player options. The stand-in player (GSYVideoPlayer's) plays through the
 * platform, which takes no such options.
 */
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's class, this has no player methods; only these constants.
 */
public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
}
