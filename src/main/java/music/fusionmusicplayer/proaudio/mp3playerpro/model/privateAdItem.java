/*
 * Holds three ad identifiers (banner, icon and link) as strings that start empty and change only
 * through their setters.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.model;

public class privateAdItem {

	private String mBannerId = "";
	private String mIconId = "";
	private String mLinkId = "";

	public String getBannerId() {
		return mBannerId;
	}

	public String getIconId() {
		return mIconId;
	}

	public String getLinkId() {
		return mLinkId;
	}



	public void setBannerId(String mBannerId) {
		this.mBannerId = mBannerId;
	}

	public void setIconId(String mIconId) {
		this.mIconId = mIconId;
	}

	public void setLinkId(String mLinkId) {
		this.mLinkId = mLinkId;
	}
}
