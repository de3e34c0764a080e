/*
 * Builds a fixed, hard-coded catalogue of KBS radio programs as ProgramItem objects and answers
 * whether a given feed address belongs to that catalogue. getFeeds creates a new list on every
 * call, and isKBS calls it and scans the result, so the two share no stored state and need no call
 * order. Adding a program to the list is enough for isKBS to recognise its feed URL.
 */
package com.norrinor.Feeds;

import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.R;

import java.util.ArrayList;

// 실제 사용할 item들을 불러온다.
public class KBS {
	/**
	 * Returns 35 entries in insertion order, one per add call below. Every entry is built fresh,
	 * so callers may change the list or its items without affecting later calls.
	 */
	public static ArrayList<ProgramItem> getFeeds()
	{
		// A new list is created per call rather than cached, so each caller gets its own copy.
		ArrayList<ProgramItem> items = new ArrayList<ProgramItem>() ;
		
		// Arguments by position: RSS address, a short key, the display title, the host text, a
		// schedule string, a drawable resource id, and a boolean that is true for every entry
		// here. The keys are all distinct, and so are the RSS addresses.
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/42.xml", "misterradio", "변기수의 미스터 라디오", "변기수", "월~일, 오후 2시~4시", R.drawable.misterradio, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/107.xml", "daytolove", "사랑하기 좋은날 이금희입니다", "이금희", "월~일, 오후 6시~8시", R.drawable.daytolove, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/6.xml", "kisstheradio", "슈퍼주니어의 키스더라디오", "성민, 려욱", "월~일, 저녁 10시~12시", R.drawable.kisstheradio, true));
		// The "_legacy" entries keep their own RSS numbers and drawables next to the newer program
		// in the same slot, as with 111 and 189 here.
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/111.xml", "gayogarden_legacy", "옥주현의 가요광장 (LEGACY)", "옥주현", "월~일, 오후 12시~2시", R.drawable.gayogarden_legacy, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/189.xml", "gayogarden", "전현무의 가요광장", "전현무", "월~일, 오후 12시~2시", R.drawable.gayogarden, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/191.xml", "hong2si", "홍진경의 2시", "홍진경", "월~일, 오후 2시~4시", R.drawable.hong2si, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/7.xml", "radioheaven", "유희열의 라디오 천국", "유희열", "월~일, 오후 12시~2시", R.drawable.radioheaven, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/104.xml", "popspops", "윤상의 팝스 팝스", "윤상", "월~일, 오전 11시~12시", R.drawable.popspops, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/1.xml", "gmp", "이근철의 굿모닝팝스", "이근철", "월~일, 오전 6시~7시", R.drawable.gmp, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/43.xml", "dennymusic", "데니의 뮤직쇼", "데니", "월~일, 오후 4시~6시", R.drawable.dennymusic, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/29.xml", "musicalbum", "이현우의 음악앨범", "이현우", "월~일, 오전 9시~11시", R.drawable.musicalbum, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/44.xml", "volumeup_legacy", "최강희의 볼륨을 높여요 (LEGACY)", "최강희", "월~일, 저녁 8시~10시", R.drawable.volumeup_legacy, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/188.xml", "volumeup", "유인나의 볼륨을 높여요", "유인나", "월~일, 저녁 8시~10시", R.drawable.volumeup, true));
		// The schedule is free text shown as written. It is not parsed, so values like "24시" are
		// kept as they are.
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/190.xml", "nightflight", "최강희의 야간비행", "최강희", "월~일, 저녁 24시~2시", R.drawable.nightflight, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/192.xml", "music_world", "나얼의 음악세계", "나얼", "월~일, 새벽 2시~4시", R.drawable.music_world, true));
		
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/105.xml", "hwangfm", "황정민의 FM대행진", "황정민", "월~일, 오전 7시~9시", R.drawable.hwangfm, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/114.xml", "ecofocus", "김광진의 경제포커스", "김광진", "월~토, 오전 7시~9시", R.drawable.ecofocus, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/159.xml", "radio_library", "라디오 독서실", "KBS 2RADIO", "일, 오전 8시~9시", R.drawable.radio_library, true));
		
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/36.xml", "forget_night", "유영석의 밤을 잊은 그대에게", "유영석", "월~금, 저녁 10시~11시", R.drawable.forget_night, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/33.xml", "abovemusic", "노래의 날개위에", "김경란", "월~금, 오전 11시40분~12시", R.drawable.abovemusic, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/45.xml", "radioplanet", "메이트의 라디오 플래닛", "메이트", "월~일, 오후 8시~10시", R.drawable.radioplanet, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/46.xml", "hiddentrack", "요조의 히든 트랙", "요조", "월~일, 저녁 10시~12시", R.drawable.hiddentrack, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/85.xml", "healthplus", "건강플러스 이충헌입니다", "이충현", "월~금, 오전 10시~11시", R.drawable.healthplus, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/67.xml", "koreaeco", "대한민국 경제실록", "최불암", "월~금, 오전 11시40분~12시", R.drawable.koreaeco, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/109.xml", "radio119", "라디오 119", "기상정보", "토, 오후 5시~5시30분", R.drawable.radio119, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/84.xml", "radiosisa", "라디오 시사고전", "고전", "월~금, 오전 7시55분~8시", R.drawable.radiosisa, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/108.xml", "kimwonjang", "생방송 오늘 김원장입니다", "김원장", "월~금, 오후 6시~7시", R.drawable.kimwonjang, true));
		
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/8.xml", "goodfeel", "성공예감 김방희입니다", "김방희", "월~금, 오전 8시30분~10시", R.drawable.goodfeel, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/86.xml", "ecotoday", "성기영의 경제투데이", "성기영", "월~금, 오후 4시~5시", R.drawable.ecotoday, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/41.xml", "readculture", "신성원의 문화읽기", "신성원", "월~일, 저녁 10시~11시", R.drawable.readculture, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/102.xml", "hihong", "안녕하십니까 홍지명입니다", "홍지명", "월~금, 오전 6시30분~8시", R.drawable.hihong, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/37.xml", "clickscience", "이소연의 클릭 과학 세상", "이소연", "월~금, 오전 10시55분~11시", R.drawable.clickscience, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/40.xml", "kbstoron", "KBS 열린토론", "KBS", "월~금, 저녁 7시20분~9시", R.drawable.kbstoron, true));
		// Schedules are not in one format. "Weekly" and "Daily" appear alongside the Korean
		// day/time ranges, so code reading this field must accept any string.
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/53.xml", "findhistory", "역사를 찾아서", "KBS", "Weekly", R.drawable.findhistory, true));
		items.add( new ProgramItem("http://tune.kbs.co.kr/rss/201.xml", "worldknowhow", "세상의 모든 지식", "KBS 1R", "Daily", R.drawable.worldknowhow, true));
		
		
		// The caller owns the returned list. Nothing else holds a reference to it.
		return items;
	}
	
	
	//인터넷에서 받아온 Rss Feed가 KBS가 포함되어 있는지에 대한 정보를 반환
	public static boolean isKBS(String feedUrl){
		// Rebuilds the whole catalogue on each check, so one lookup costs 35 object creations plus
		// a linear scan.
		ArrayList<ProgramItem> itemList = getFeeds() ;
		
		for (int i=0; i<itemList.size(); i++)
		{
			ProgramItem item = itemList.get(i);
			
			if (feedUrl.equals(item.feedUrl)) return true;
		}
		
		// Reached only when no catalogue entry has the same address, including for an empty
		// string.
		return false;
		
	}
	
}
