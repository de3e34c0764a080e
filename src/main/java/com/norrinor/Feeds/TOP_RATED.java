/*
 * Builds a fixed catalogue of 20 ProgramItem entries from literal values and tests whether a feed
 * URL is among them. getFeeds allocates a fresh list per call and isTopRated rebuilds that list on
 * every lookup, so no state is shared between calls and no call order is needed.
 */
package com.norrinor.Feeds;

import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.R;

import java.util.ArrayList;

public class TOP_RATED {
    /**
     * Entries come back in insertion order, and unlike the other catalogue the final boolean
     * argument is not uniform here.
     */
    public static ArrayList<ProgramItem> getFeeds() {

        // A caller may modify the returned list freely, since the next call builds an independent
        // one.
        ArrayList<ProgramItem> Feeds=new ArrayList<ProgramItem>();

        //TOP RATED
        Feeds.add(new ProgramItem("http://old.ddanzi.com/appstream/ddradio.xml","ddanzi","나는 꼼수다", "김어준, 정봉주, 주진우, 김용민","딴지일보",R.drawable.ddanzi,false));
        // Reuses the drawable of the previous entry, so two entries share one image resource.
        Feeds.add(new ProgramItem("http://old.ddanzi.com/appstream/ggobsari.xml","ggopsari","나는 꼽사리다", "나는 꼼수다 경제편","딴지일보",R.drawable.ddanzi,false));
        // This entry and the four others passing false as the last argument are the only entries
        // in this list without true there; the remaining fifteen pass true.
        Feeds.add(new ProgramItem("http://disk.handypia.org/webfolder/downlink.php?path=wksn,rum$om2QBE","warm_radio","유시민의 따뜻한 라디오","유시민","월요일 4~5시",R.drawable.warm_radio,false));
        Feeds.add(new ProgramItem("http://web.me.com/younghakim/multimedia/Podcast/rss.xml","read_book","김영하의 책 읽는 시간","김영하","가끔",R.drawable.read_book,true));
        Feeds.add(new ProgramItem("http://nemo.podics.com/131113737488","janghajun","장하준 교수의 그들이 말하지 않는 23가지","장하준","Part 1",R.drawable.janghajun,false));
        Feeds.add(new ProgramItem("http://dl.dropbox.com/u/14479900/podcast_worldost.xml","movie_music","정은임의 영화음악 팟캐스트","정은임","1992~1995, 2003~2003",R.drawable.movie_music,false));
        Feeds.add(new ProgramItem("http://rss.ohmynews.com/rss/podcast_cjk_online_main.xml","cjk_inmunhak","최진기의 인문학 특강","최진기","Weekly",R.drawable.cjk_inmunhak,true));
        Feeds.add(new ProgramItem("http://cbsdb.fivetech.net/podcast/playnews/playnews.xml","playnews","정통 시사풍자쇼 뉴스야 놀자","CBS","월~토 오후 2시~4시",R.drawable.playnews,true));
        Feeds.add(new ProgramItem("http://cbsdb.fivetech.net/podcast/sisa/sisa.xml","sisajaki","시사자키 정관용입니다","CBS","월~금 오후 6시~8시",R.drawable.sisajaki,true));
        Feeds.add(new ProgramItem("http://cbsdb.fivetech.net/podcast/kdk_adang/kdk_adang.xml","for_beautiful","아름다운 당신에게 최정원입니다","CBS","월~일 오전 9시~11시",R.drawable.for_beautiful,true));
        Feeds.add(new ProgramItem("http://cbsdb.fivetech.net/podcast/cinemusic/cinemusic.xml","cinemusic","신지혜의 영화음악","CBS","월~일 오전 11시~12시",R.drawable.cinemusic,true));
        Feeds.add(new ProgramItem("http://nemo.podics.com/131856079520","footballntalk","풋볼N토크","고품격 축구 전문 라디오 방송 풋볼N토크","조용욱",R.drawable.footballntalk,true));
        Feeds.add(new ProgramItem("http://i.zdnet.com/xml/zdnet.xml","zdnet","ZDNET Video","ZDNET","Daily",R.drawable.zdnet,true));
        Feeds.add(new ProgramItem("http://feeds2.feedburner.com/TedtalksHD","ted_hd","TEDTalks (hd)","TED","Daily",R.drawable.ted_hd,true));
        // This entry and the next reuse the drawable of the entry before them, so three entries
        // show the same image.
        Feeds.add(new ProgramItem("http://feeds.feedburner.com/TEDTalks_video","ted_video","TEDTalks (video)","TED","Daily",R.drawable.ted_hd,true));
        Feeds.add(new ProgramItem("http://feeds.feedburner.com/TEDTalks_audio","ted_audio","TEDTalks (audio)","TED","Daily",R.drawable.ted_hd,true));
        Feeds.add(new ProgramItem("http://wtfpod.libsyn.com/rss","wtf_with_marc","WTF with Marc Maron","Marc Maron","Daily",R.drawable.wtf_with_marc,true));
        Feeds.add(new ProgramItem("http://www.thenakedscientists.com/naked_scientists_podcast.xml","naked_scientist","The Naked Scientists Podcast","Naked Scientist","Weekly",R.drawable.naked_scientist,true));
        Feeds.add(new ProgramItem("http://www.nytimes.com/services/xml/rss/nyt/podcasts/frontpage.xml","front_page","NewYorkTimes Front Page","NewYork Times","Daily",R.drawable.front_page,true));
        Feeds.add(new ProgramItem("http://www.businessenglishpod.com/feed/","businessengpod","Business English Pod","http://www.businessenglishpod.com","Weekly",R.drawable.businessengpod,true));

        // The list always holds exactly 20 entries.
        return Feeds;
    }

    /**
     * Matches only when URL equals some entry's feedUrl character for character; near-identical
     * URLs return false.
     */
    public static boolean isTopRated(String URL){
        // Rebuilding the full list per call makes each check cost 20 constructions plus a scan of
        // up to 20 entries.
        ArrayList<ProgramItem> itemList=getFeeds();
        boolean isTopRated=false;
        for(int i=0; i<itemList.size(); i++){
            ProgramItem item=itemList.get(i);
            // A null URL throws NullPointerException here, because equals is invoked on the
            // argument.
            if(URL.equals(item.feedUrl)){
                isTopRated=true;
                // Leaves the loop at the first hit; since the result only needs to become true
                // once, later entries are not examined.
                break;
            }
        }
        return isTopRated;
    }

}
