// Stand-in for the Daum (Adam) ad SDK's configuration: it takes the client id and fetches no ads.
package net.daum.mobilead;

public class AdConfig {
	public static void setClientId(String id) {
	}
}
