package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkTimedText (a subtitle cue). The stand-in player has no subtitles,
 * so none is ever made.
 */
public class IjkTimedText {
}
