/*
 * Builds a fixed catalogue of 26 ProgramItem entries and answers whether a given feed URL belongs
 * to it. getFeeds constructs every entry from literal values and hands back a newly allocated list
 * on each call, so the class keeps no shared or cached state. isSBS depends on getFeeds,
 * rebuilding the whole catalogue and scanning it for an exact feedUrl match. No call order is
 * required, because both methods are static and stateless.
 */
package com.norrinor.Feeds;

import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.R;

import java.util.ArrayList;

public class SBS {
    /**
     * Returns the entries in the order they are added below, so any index a caller keeps depends
     * on that order staying unchanged.
     */
    public static ArrayList<ProgramItem> getFeeds() {

        // A new ArrayList is created per call, so a caller that adds or removes items changes only
        // its own copy and never what later calls or isSBS see.
        ArrayList<ProgramItem> Feeds=new ArrayList<ProgramItem>();

        // Every entry passes the same seven-argument shape: feed URL, key string, title, host,
        // schedule, drawable resource and a boolean, which is true for all 26 entries here.
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000349378.xml","liketonight","정선희의 오늘 같은 밤","정선희","월~일, 저녁 12시~2시",R.drawable.liketonight,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000328480.xml","musichigh","김형준의 뮤직하이","김형준","월~일, 새벽 2시~3시",R.drawable.musichigh,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000351036.xml","funfuntoday","김영철의 Fun Fun today","김영철","월~일, 오전 6시~7시",R.drawable.funfuntoday,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000010343.xml","powerfm","이숙영의 파워 FM","이숙영","월~일, 오전 7시~9시",R.drawable.powerfm,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000010355.xml","beautifulmorning","아름다운 이 아침 김창완","김창완","월~일, 오전 9시~11시",R.drawable.beautifulmorning,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000321755.xml","cinetown","공형진의 씨네타운","공형진","월~일, 오전 11시~12시",R.drawable.cinetown,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000010346.xml","powertime","최화정의 파워타임","최화정","월~일, 오후 12시~14시",R.drawable.powertime,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000328482.xml","dositalchul","두시탈출 컬투쇼","컬투","월~일, 오후 2시~4시",R.drawable.dositalchul,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000329545.xml","oldschool","김창렬의 올드스쿨","김창렬","월~일, 오후 4시~6시",R.drawable.oldschool,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000336099.xml","love_game","박소현의 러브게임","박소현","월~일, 오후 6시~8시",R.drawable.love_game,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000352536.xml","youngstreet","붐의 영스트리트","붐","월~일, 저녁 8시~10시",R.drawable.youngstreet,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000349380.xml","tenten","이석훈의 텐텐클럽","이석훈","월~일, 저녁 10시~12시",R.drawable.tenten,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000349385.xml","sisachojum","서두원의 시사초점","서두원","월~금, 오전 6시~7시",R.drawable.sisachojum,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000328499.xml","playwithbook","최영아의 책하고 놀자","최영아","토~일, 오전 6시~7시",R.drawable.playwithbook,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000337960.xml","junmangdae","SBS 전망대","김소원","월~금, 오전 7시~9시",R.drawable.junmangdae,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000329544.xml","sectionradio","정석문의 섹션라디오","정석문","토~일, 오전 7시~9시",R.drawable.sectionradio,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000355936.xml","smarteconomic","정철진의 스마트 경제","정철진","월~금, 오전 8시30분~9시",R.drawable.smarteconomic,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000356536.xml","sisagalgal","박준형의 시사갈갈","박준형","토~일, 오전 9시~10시",R.drawable.sisagalgal,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000337995.xml","meetworld","김지선,김일중의 세상을 만나자","김지선, 김일중","월~금, 오전 9시~12시",R.drawable.meetworld,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000351237.xml","radioaudition","라디오오디션 국민DJ를 찾습니다","매주 변경","월~금, 오전 11시~12시",R.drawable.radioaudition,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000353936.xml","musicinmylife","명사 DJ 열전- 내 인생의 음악","매주 변경","토~일, 오전 11시~12시",R.drawable.musicinmylife,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000349373.xml","storyshow","이성미의 이야기쇼","이성미","월~금, 오후 12시20분~2시",R.drawable.storyshow,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000349388.xml","hopesahang","희망사항 변진섭입니다","변진섭","월~금, 오후 2시20분~4시",R.drawable.hopesahang,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000340869.xml","loveradio","안선영의 라디오가 좋다","안선영","월~금, 오후 4시~6시",R.drawable.loveradio,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000349375.xml","bravoradio","브라보 라디오 구창모입니다","구창모","월~금, 오후 6시~8시",R.drawable.bravoradio,true));
        Feeds.add(new ProgramItem("http://wizard2.sbs.co.kr/w3/podcast/V0000343475.xml","sweetnight","달콤한 밤, 양정아입니다","양정아","월~금, 오후 20시30분~22시",R.drawable.sweetnight,true));

        // The list always holds exactly the 26 entries above; nothing is filtered or loaded at run
        // time.
        return Feeds;
    }

    /**
     * Answers membership by exact string comparison, so a URL differing only in case, scheme or a
     * trailing slash gives false.
     */
    public static boolean isSBS(String URL){
        // Each call rebuilds all 26 items, so the lookup costs a full construction plus a linear
        // scan; a caller checking many URLs pays this every time.
        ArrayList<ProgramItem> itemList=getFeeds();
        boolean isSBS=false;
        for(int i=0; i<itemList.size(); i++){
            ProgramItem item=itemList.get(i);
            // URL is the receiver of equals, so a null argument throws NullPointerException
            // instead of returning false.
            if(URL.equals(item.feedUrl)){
                isSBS=true;
                // Stops at the first match; for the first entry's URL the loop ends at i equal to
                // 0, and an unknown URL walks all 26 entries before falling through.
                break;
            }
        }
        // Stays false when the list holds no matching feedUrl.
        return isSBS;
    }

}
