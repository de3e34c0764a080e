/*
 * Fetches podcast RSS text over HTTP and turns it into app data. executeHttpGet returns the raw
 * body. xmlPullParser and xmlDomParser turn the item elements into DownloadItem lists, in feed
 * order or reversed. getProgramItem reads the channel fields, stores the cover and uses
 * isAscending to record the date order, while getRepresentImage only downloads the cover. The DOM
 * methods share createDocumentBuilderFactory. The list and program methods log and swallow
 * exceptions; executeHttpGet lets them propagate.
 */
package com.norrinor.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.norrinor.C;
import com.norrinor.Data.DownloadItem;
import com.norrinor.ProgramData.ProgramItem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class xmlParser {
	/**
	 * Joins the body lines with their line breaks dropped, decoding with the platform default
	 * charset; the reader is closed whether or not a network or URI exception propagates.
	 */
	public static String executeHttpGet(String URL) throws Exception {
		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(URL));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	// DOM factory that does not load external entities, where the platform supports it
	private static DocumentBuilderFactory createDocumentBuilderFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		dbf.setExpandEntityReferences(false);
		return dbf;
	}
	
	/**
	 * Streams the feed, filling one pending DownloadItem from its title, description, pubDate and
	 * enclosure tags and committing it at each closing item tag. With aescending false, each item
	 * is inserted at index 0, so the list comes out in reverse feed order. On a parse error, the
	 * items committed so far are returned.
	 */
	public static ArrayList<DownloadItem> xmlPullParser(String rssData, String folder_path, boolean aescending) {
		ArrayList<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
		DownloadItem downloadItem = new DownloadItem();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(rssData));
			int eventType = xpp.getEventType();
			
			String desc = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = xpp.getName();
					if ("description".equals(name)) {
						// Strips HTML-like tags that have letter-only names and optional
						// attributes, so <b>News</b> becomes News.
						desc = xpp.nextText().replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
					} else if ("title".equals(name)) {
						downloadItem.title = xpp.nextText().replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
					} else if ("pubDate".equals(name)) {
						// Keeps the first 16 characters, the weekday, day, month and year of an
						// RFC 822 date; shorter text throws and ends the parse.
						downloadItem.subTitle = xpp.nextText().substring(0, 16);
					} else if ("enclosure".equals(name)) {
						String fileUrl = xpp.getAttributeValue(null, "url");
						// Puts back a lost dot before the extension by replacing the last four
						// characters, so x/show_mp3 becomes x/show.mp3. A missing url attribute
						// throws here.
						if (fileUrl.endsWith("mp3") && !fileUrl.endsWith(".mp3")) {
							fileUrl = fileUrl.substring(0, fileUrl.length() - 4) + ".mp3";
						}
						downloadItem.folderPath = folder_path;
						downloadItem.fileUrl = fileUrl;
						downloadItem.id = fileUrl.hashCode();
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.END_TAG:
					name = xpp.getName();
					if ("item".equals(name)) {
						/**
						 * title이 없거나 description이 title보다 길면
						 * downloadItem의 title을 description으로 설정함
						 */
						int descLen = (desc == null)? 0:desc.length();
						// For example, a 10-character title and a 40-character description make
						// the description the title; a null desc counts as length 0 and never
						// replaces an existing title.
						if (downloadItem.title == null || descLen > downloadItem.title.length())
							downloadItem.title = desc;
						if (aescending)
							downloadItems.add(downloadItem);
						else
							downloadItems.add(0, downloadItem);
						// create new download item object
						downloadItem = new DownloadItem();
						// Resetting desc stops one item's description from being used for the next
						// item.
						desc = null;
					}
					break;
				default:
				}
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			Log.e(C.TAG, "Error while parsing XML : " + ex.getMessage());
		}
		return downloadItems;
	}
	
	/**
	 * Builds the whole DOM, then reads each item in turn. pubDate, enclosure and its url are
	 * required, and a missing one throws, so only the items gathered before it are returned. The
	 * URL is kept as it is, without the extension repair done in xmlPullParser.
	 */
	public static ArrayList<DownloadItem> xmlDomParser(String rssData, String folder_path, boolean aescending) {
		ArrayList<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
		DownloadItem downloadItem = new DownloadItem();
		
		try {
			DocumentBuilderFactory dbf = createDocumentBuilderFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			ByteArrayInputStream is = new ByteArrayInputStream(rssData.getBytes("utf-8"));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList node = doc.getElementsByTagName("item");
			int NUM_ITEM = node.getLength();
			for (int i = 0; i < NUM_ITEM; i++) {
				downloadItem = new DownloadItem();
				Element e = (Element) node.item(i);
				
				downloadItem.subTitle = e.getElementsByTagName("pubDate").item(0).getChildNodes().item(0).getNodeValue().substring(0, 16);
				Element desc_elm = (Element) e.getElementsByTagName("description").item(0);
				Element title_elm = (Element) e.getElementsByTagName("title").item(0);
				NodeList children = null;
				
				if (desc_elm != null)
					children = desc_elm.getChildNodes();
				
				// description 값이 존재하지 않을 경우 title을 읽어옴
				if (children == null || desc_elm.getTextContent().trim().equals("")) {
					children = title_elm.getChildNodes();
				}
				
				// children에서 비어 있지 않은 첫 값을 title로 대입하기 위한 loop
				int childrenLen = children.getLength();
				// If every child is blank, the title ends as an empty string; with no children, it
				// stays null.
				for (int j = 0; j < childrenLen; j++) {
					downloadItem.title = children.item(j).getNodeValue().trim();
					if (downloadItem.title != null && !downloadItem.title.equals("")) {
						downloadItem.title = downloadItem.title.replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
						break;
					}
				}
				
				// the hash of fileUrl is used as the item id
				Element e2 = (Element) e.getElementsByTagName("enclosure").item(0);
				downloadItem.fileUrl = e2.getAttributeNode("url").getNodeValue();
				downloadItem.id = downloadItem.fileUrl.hashCode();
				downloadItem.folderPath = folder_path;
				
				if (aescending)
					downloadItems.add(downloadItem);
				else
					downloadItems.add(0, downloadItem);
			}
		} catch (Exception ex) {
			Log.e(C.TAG, "xmlParser ex = " + ex.getMessage());
		}
		return downloadItems;
	}
	
	/**
	 * Reads the first title, itunes:author, itunes:summary and itunes:image elements in document
	 * order, and any missing one makes the method return null. The image URL is the first
	 * attribute of itunes:image. The title's hashCode names the stored cover and also serves as
	 * the program's unique path.
	 */
	public static ProgramItem getProgramItem(Context context, String rssData, String link) {
		ProgramItem program = null;
		try {
			DocumentBuilderFactory dbf = createDocumentBuilderFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			ByteArrayInputStream is = new ByteArrayInputStream(rssData.getBytes("utf-8"));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			
			Node nTitle = doc.getElementsByTagName("title").item(0);
			Node nAuthor = doc.getElementsByTagName("itunes:author").item(0);
			Node nSummay = doc.getElementsByTagName("itunes:summary").item(0);
			Node nImageUrl = doc.getElementsByTagName("itunes:image").item(0);
			
			String title = nTitle.getChildNodes().item(0).getNodeValue();
			String author = nAuthor.getChildNodes().item(0).getNodeValue();
			String summay = nSummay.getChildNodes().item(0).getNodeValue();
			String imageUrl = nImageUrl.getAttributes().item(0).getNodeValue();
					
			// IMAGE_STORED once a cover is saved under uniquePath
			int hasRepImg = C.IMAGE_NULL;
			String uniquePath = String.valueOf(title.hashCode());
			if (imageUrl != null && !imageUrl.equals("")) {
				Bitmap coverArt = BmpFromUrl.bitmapFromUrl(imageUrl);
				if (coverArt != null) {
					BmpFromUrl.storeImage(context, coverArt, uniquePath);
					hasRepImg = C.IMAGE_STORED;
				}
			} 
			NodeList nodeList = doc.getElementsByTagName("item");
			// Fewer than two items counts as ascending.
			boolean isASC = isAscending(nodeList, 0, 1);
			
			program = new ProgramItem(link, uniquePath, title, author, summay, hasRepImg, isASC);
		} catch (Exception ex) {
			Log.e(C.TAG, "Exception Occur while getProgramItem()");
			program = null;
		}
		return program;
	}
	
	/*
	 * Compares the pubDate of the items at the two indexes, moving on while they are equal.
	 * Returns false if the first item is dated before the second, true otherwise.
	 */
	public static boolean isAscending(NodeList nodeList, int first_index, int second_index) {
		int res_count = nodeList.getLength();
		// The recursion stops once second_index runs past the list and returns true, so a feed
		// whose items all share one date is reported ascending.
		if (res_count > second_index) {
			Element first_elm = (Element) nodeList.item(first_index);
			Element second_elm = (Element) nodeList.item(second_index);
						
			Element first_date = (Element) first_elm.getElementsByTagName("pubDate").item(0);
			Element second_date = (Element) second_elm.getElementsByTagName("pubDate").item(0);
						
			NodeList first_list = first_date.getChildNodes();
			NodeList second_list = second_date.getChildNodes();
			
			// Only the day is compared, so items with different times on the same day count as
			// equal. Example: if items 0 and 1 share a day and item 2 is newer than item 1, the
			// pair (1,2) is compared and the result is false.
			String firstDate = first_list.item(0).getNodeValue().substring(0, 16);
			String secondDate = second_list.item(0).getNodeValue().substring(0, 16);
			
			// items with the first and second index have the same date,
			// so compare the next pair.
			if (firstDate.equals(secondDate)) {
				return isAscending(nodeList, second_index, second_index + 1);
			}
			
			// Text that Date(String) cannot parse throws IllegalArgumentException, which
			// getProgramItem catches and turns into a null program.
			Date first_Date = new Date(firstDate);
			Date second_Date = new Date(secondDate);
			if (first_Date.before(second_Date))
				return false;
		} 
		return true;
	}
	
	/**
	 * Downloads the cover named by the first attribute of the first itunes:image element without
	 * storing it; a missing element or failed parse yields null.
	 */
	public static Bitmap getRepresentImage(String rssData) {
		Bitmap representImage = null;
		try {
			DocumentBuilderFactory dbf = createDocumentBuilderFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			ByteArrayInputStream is = new ByteArrayInputStream(rssData.getBytes("utf-8"));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			
			Node nImageUrl = doc.getElementsByTagName("itunes:image").item(0);
			String imageUrl = nImageUrl.getAttributes().item(0).getNodeValue();
					
			if (imageUrl != null && !imageUrl.equals("")) {
				representImage = BmpFromUrl.bitmapFromUrl(imageUrl);
			}
		} catch (Exception ex) {
			Log.e(C.TAG, "Exception Occur while getRepresentImage()");
			representImage = null;
		}
		return representImage;
	}
}
