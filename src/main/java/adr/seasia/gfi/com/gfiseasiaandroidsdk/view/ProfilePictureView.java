package adr.seasia.gfi.com.gfiseasiaandroidsdk.view;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picture of the Facebook user whose profile id it is given. Pictures are not fetched,
 * so an id shows the plain placeholder picture and no id shows nothing.
 */
public class ProfilePictureView extends ImageView {
    private String profileId;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
        if (profileId == null || profileId.isEmpty()) {
            setImageDrawable(null);
        } else {
            setImageResource(ResourceUtil.getDrawable(getContext(), "fb_profile_placeholder"));
        }
    }

    public String getProfileId() {
        return profileId;
    }
}
