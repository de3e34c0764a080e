// Stand-in for the Daum (Adam) ad SDK's listener interface, with the two calls the app implements.
package net.daum.mobilead;

public interface AdHttpListener {
	void didDownloadAd_AdListener();

	void failedDownloadAd_AdListener(int errorCode, String errorMessage);
}
