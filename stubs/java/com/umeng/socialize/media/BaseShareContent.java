// Stand-in for the Umeng share SDK's platform content (com.umeng.socialize, not served by any registry), under
// the short names the app calls: a(title), d(text), b(target url), a(image).
package com.umeng.socialize.media;

public class BaseShareContent {

	public String title;
	public String text;
	public String targetUrl;
	public r image;

	public void a(String title) {
		this.title = title;
	}

	public void d(String text) {
		this.text = text;
	}

	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void a(r image) {
		this.image = image;
	}
}
