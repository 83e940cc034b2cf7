package tcking.github.com.giraffeplayer2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GiraffePlayer2's VideoInfo: the path, title and top-bar flag of a video. Travels
 * in Intents as a Parcelable; the player options stay behind (the stand-in decodes nothing, so
 * nothing reads them).
 */
public class VideoInfo implements Parcelable {

    final String path;
    String title;
    boolean showTopBar;
    final List<Option> options = new ArrayList<>();

    public VideoInfo(String path) {
        this.path = path;
    }

    public VideoInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoInfo addOption(Option option) {
        options.add(option);
        return this;
    }

    public VideoInfo setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }

    public Uri getUri() {
        return path == null ? null : Uri.parse(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeInt(showTopBar ? 1 : 0);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in.readString()).setTitle(in.readString()).setShowTopBar(in.readInt() == 1);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
