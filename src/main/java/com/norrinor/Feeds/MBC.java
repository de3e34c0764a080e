/*
 * Holds a fixed catalogue of radio programs, each built as a ProgramItem with a podcast feed URL,
 * a short key, a Korean title, host names, a schedule text and a drawable resource. getFeeds
 * assembles the whole catalogue into a new list on every call. isMBC answers whether a given URL
 * belongs to that catalogue by rebuilding the list and scanning it. No state is kept between
 * calls, so the two static methods can be called in any order and the class needs no instance.
 */
package com.norrinor.Feeds;

import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.R;

import java.util.ArrayList;

public class MBC{
    /**
     * Only delegates to Object's constructor; both methods are static, so callers never need an
     * instance.
     */
    public MBC() {
        super();
    }

    /**
     * Returns a freshly allocated list holding 31 items in exactly the order they are added below.
     * Nothing is cached, so a caller that edits the returned list does not change what the next
     * call returns.
     */
    public static ArrayList<ProgramItem> getFeeds() {
        ArrayList<ProgramItem> feeds = new ArrayList<ProgramItem>();
        // One reference is reused for every entry; each assignment creates a new ProgramItem, so
        // elements already added to the list are not overwritten.
        ProgramItem p;

        // Arguments go in a fixed order: feed URL, short key, display title, host names, schedule
        // text, drawable resource, and a flag passed as true for every entry here. The feed URLs
        // share one host and path and differ only in the code query parameter, yet isMBC compares
        // the whole string, not just that parameter.
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002588100000100000","health_morning",
                "건강한 아침 황선숙입니다","황선숙","월~토, 오전 5시10분~6시", R.drawable.health_morning, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000674100000100000","son_focus",
                "손석희의 시선집중","손석희","월~토, 오전 6시15분~8시", R.drawable.son_focus, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000671100000100000","hand_economic",
                "손에 잡히는 경제 이진우입니다","이진우","월~토, 오전 8시35분~9시", R.drawable.hand_economic, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000630100000100000","woman_generation",
                "여성시대 양희은, 강석우 입니다","양희은, 강석우","화~일, 오전 9시5분~11시", R.drawable.woman_generation, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002424100000100000","park_people",
                "성경섭이 만난 사람","성경섭","월~토, 오전 11시10분~11시45분", R.drawable.park_people, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002488100000100000","gojun",
                "배한성, 배칠수의 고전열전","배한성, 배칠수","월~토, 오전 11시45분~12시", R.drawable.gojun, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000661100000100000","twomanse",
                "원미연, 김경식의 두시만세","원미연, 김경식","월~일, 오후 2시20분~4시", R.drawable.twomanse, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000669100000100000","radioside",
                "조영남, 최유라의 지금은 라디오시대","조영남, 최유라","월~금, 오후 4시~6시", R.drawable.radioside, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000681100000100000","worldandour",
                "최명길의 세계는 그리고 우리는","최명길","월~금, 오후 6시~8시", R.drawable.worldandour, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000678100000100000","funnyradio",
                "최양락의 재미있는 라디오","최양락","월~금, 오후 8시10분~9시", R.drawable.funnyradio, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002586100000100000","sangdamso",
                "김어준의 색다른 상담소","김어준","월~금, 오후 9시35분~10시", R.drawable.sangdamso, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000677100000100000","lightstar",
                "윤하의 별이 빛나는 밤에","윤하","월~금, 오후 10시~12시", R.drawable.lightstar, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000664100000100000","simsimtapa",
                "신동의 심심타파","신동","월~일, 오후 12시~2시", R.drawable.simsimtapa, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002589100000100000","darakbang",
                "이동진의 꿈꾸는 다락방","이동진","월~일, 새벽 2시~3시", R.drawable.darakbang, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1001831100000100000","seenight",
                "보고 싶은밤 구은영입니다","구은영","월~금, 새벽 3시~4시", R.drawable.seenight, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002405100000100000","dabang",
                "조PD의 새벽다방","조PD","월~금, 새벽 4시~5시", R.drawable.dabang, true);
        feeds.add(p);
        // An entry's position depends only on where it is added; the schedule strings are plain
        // text that nothing here parses, so a program's day or hour has no effect on its place in
        // the list.
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002590100000100000","thinking",
                "세상을 바꾸는 생각 (일)","김애나","일요일, 오전 6시5분~25분", R.drawable.thinking, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000621100000100000","worldtour",
                "김나진의 세계도시여행 (일)","김나진","일요일, 오전 6시25분~7시", R.drawable.worldtour, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000698100000100000","radiobookclub",
                "라디오 북클럽 김지은입니다","김지은","일요일, 오전 7시10분~8시", R.drawable.radiobookclub, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000628100000100000","tabaktabak",
                "타박타박 세계사(일)","남경태","일요일, 오전 8시10분~9시", R.drawable.tabaktabak, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000575100000100000","worldmorning",
                "세상을 여는 아침 허일후입니다","허일후","월~일, 오전 6시~7시", R.drawable.worldmorning, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000587100000100000","goodmorning",
                "굿모닝FM 이진입니다","이진","월~일, 오전 7시~9시", R.drawable.goodmorning, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000576100000100000","todaymoning",
                "오늘아침 심현보입니다","심현보","월~금, 오전 9시~11시", R.drawable.todaymorning, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1001919100000100000","hopemusic",
                "정오의 희망곡 스윗소로우입니다","스윗소로우","월~금, 오전 12시~2시", R.drawable.hopemusic, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000586100000100000","twodate",
                "두시의 데이트 주영훈입니다","주영훈","월~토, 오후 2시~4시", R.drawable.twodate, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1001920100000100000","musicvillege",
                "허수경의 음악동네","허수경","월~일, 오후 4시~6시", R.drawable.musicvillege, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002413100000100000","bestfriend",
                "간미연의 친한 친구","간미연","월~일, 오후 8시~10시", R.drawable.bestfriend, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002600100000100000","musiccity",
                "FM 음악도시 성시경입니다","성시경","월~일, 오후 10시~12시", R.drawable.musiccity, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000578100000100000","bluenight",
                "푸른밤 정엽입니다","정엽","월~일, 새벽 12시~2시", R.drawable.bluenight, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1002585100000100000","ghoststation",
                "신해철의 Ghost Station","신해철","월~일, 새벽 2시~3시", R.drawable.ghoststation, true);
        feeds.add(p);
        p = new ProgramItem("http://minicast.imbc.com/PodCast/pod.aspx?code=1000580100000100000","moviemusic",
                "이주연의 영화음악","이주연","월~일, 새벽 3시~4시", R.drawable.moviemusic, true);
        feeds.add(p);

        // Never empty, since all 31 adds above run unconditionally.
        return feeds;
    }

    /**
     * Reports whether url exactly equals the feed URL of any catalogue entry. For example, passing
     * the first entry's URL matches at index 0 and returns true, while the same URL with a
     * trailing slash or different letter case returns false.
     */
    public static boolean isMBC(String url){
        boolean result = false;
        // Rebuilds the entire 31-item list on every call, so each lookup allocates all items again
        // before its linear scan.
        ArrayList<ProgramItem> itemList = getFeeds();

        for(int i = 0; i < itemList.size(); i++) {
            ProgramItem item = itemList.get(i);
            // equals is called on url itself, so a null url throws NullPointerException at the
            // first comparison, which always runs because the list is never empty.
            if(url.equals(item.feedUrl)) {
                result = true;
                // Stops at the first match; if two entries shared a URL the result would still be
                // true.
                break;
            }
        }
        // Stays false when the loop finishes without any match.
        return result;
    }
}
