/*
 * Holds the app's shared constants: intent extra keys and broadcast actions, download state and
 * menu codes, handler message codes, colors, and user-facing Korean messages. Values are unique
 * only within their own group, so a switch should test codes of only one group.
 */
package com.norrinor;

public class C {
	public static final String TAG = "radioin";
	
	
	/**
	 * ID, PATH and STATE are the extra keys that DownloadActivity reads and puts into its cancel
	 * and retry broadcasts.
	 */
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String PATH = "path";
	public static final String FOLDER_PATH = "folder_path";
	/**
	 * DownloadActivity broadcasts these with the download id in the ID extra, and the retry action
	 * also carries the path in PATH.
	 */
	public static final String ACTION_CANCLE_DOWNLOAD = "com.norrinor.cancle.download";
	public static final String ACTION_RETRY_DOWNLOAD = "com.norrinor.retry.download";
	public static final String SEARCH_RESULT = "search_result";
	public static final String STATE = "state";
	
	/**
	 * The STATE extra given to DownloadActivity picks its dialog: DOWNLOADED opens the play
	 * dialog, DOWNLOAD_FAILED opens the retry dialog, and any other value opens the cancel dialog.
	 * These differ from the STATE_ codes inside DownloadFileAsync.
	 */
	public static final int STATE_DOWNLOADED = 20000;
	public static final int STATE_DOWNLOADING = 20001;
	public static final int STATE_NORMAL = 20002;
	public static final int STATE_DOWNLOAD_FAILED = 20003;
	
	public static final String FEED_URL = "feed_url";
	/**
	 * This has the same text as TITLE, so either name reads or writes the same extra.
	 */
	public static final String FEED_TITLE = "title";
	public static final String FEED_IMAGE = "feed_image";
	public static final String BROADCASTER = "broadcaster";
	public static final String TIME_TABLE = "time_table";
	public static final String TOP_RATED = "top_rated";
	public static final String BBC = "bbc";
	public static final String BOOKMARK = "bookmark";
	public static final String BROADCAST_BANNER = "broadcast_banner";
	
	public static final String KBS = "kbs";
	public static final String MBC = "mbc";
	public static final String SBS = "sbs";
	
	public static final String IS_ASCENDING = "ascending";
	/**
	 * These colors are in ARGB form with the alpha byte at full opacity.
	 */
	public static final int GREY = 0xFF909090;
	public static final int RED = 0xFFDC522B;
	public static final int BLUE = 0xFF4B48DC;

	public static final String PROGRESS = "progress";
	public static final String MASTER = "master";
	public static final String BROADCAST_COLOR = "broadcast_color";
	
	/**
	 * DownloadFileAsync puts the task id in arg1 of each message; MSG_DOWNLOADING carries a
	 * percent string in obj, and the others carry the URL. A finished download is reported as
	 * MSG_DOWNLOAD_MP3TAG, not MSG_DOWNLOAD_DONE.
	 */
	public static final int MSG_DOWNLOAD_START = 10001;
	public static final int MSG_DOWNLOAD_DONE = 10002;
	public static final int MSG_DOWNLOADING = 10003;
	public static final int MSG_DOWNLOAD_CANCLED = 10004;
	public static final int MSG_DOWNLOAD_FAIL = 10005;
	public static final int MSG_DOWNLOAD_MP3TAG = 10006;
	
	public static final int MSG_PODCAST_LIST_DONE = 40001;
	
	/**
	 * These share values with STATE_DOWNLOADING and STATE_NORMAL above.
	 */
	public static final int MSG_PARSING_DONE = 20001;
	public static final int MSG_PARSING_ERROR = 20002;
	
	public static final int MSG_TWIT_UPDATE_STATUS = 30001;
	
	
	//options menu
	public static final int MENU_SEARCH = 1001;
	public static final int MENU_SHARE = 1002;
	public static final int MENU_MANAGE = 1003;
	public static final int MENU_EMAIL = 1004;
	public static final int MENU_INFO = 1005;
	public static final int MENU_BOARD = 1006;
	
	public static final int MENU_DATE_PICKER = 4001;
	
	//dialog
	public static final int PROGRESS_DIALOG = 7001;
	public static final String INPUT_ADDRESS_MSG = "예) http://old.ddanzi.com/appstream/ddradio.xml";
	public static final String PLAY_MSG = "다운로드 받은 파일을 청취하시겠습니까?";
	public static final String RETRY_MSG = "다운로드에 실패하였습니다. 다시 다운로드 받으시겠습니까?";



	public static final String CONFIRMED_NOTICE = "CONFIRMED_NOTICE1_53";

	public static final String NOTICE_MSG = "애타게 기다리시던 Radio inn+ 가 출시되었습니다.\n\nRadio inn이 그냥 커피라면 Radio inn+는 T.O.P";
	
	
	
	public static final int IMAGE_STORED = 0;
	public static final int IMAGE_NULL = -1;
	/**
	 * This is the same 0 to 100 scale as the percent that DownloadFileAsync reports.
	 */
	public static final int PROGRESS_MAX = 100;
	
	public static final String ASK_DOWNLOAD_WITH_3GNETWORK = "3G Network을 이용하여 다운로드 하실 경우 별도의 무선 데이터 이용료가 발생할 수 있습니다.";
	public static final String ASK_SYNC_AGAIN = "트위터 계정으로 연동되어 있습니다.";
	public static final String ASK_SYNC_TWITTER = "즐겨찾기를 추가하시거나 방송을 다운로드 받을 때 트위터 계정으로 알림 메시지를 업데이트합니다.";
	public static final String DOWNLOAD_COMPLETE_MSG = "다운로드가 완료되었습니다.";
	public static final String DOWNLOAD_ERROR_MSG = "다운로드에 실패하였습니다.";
	public static final String CHECK_SDCARD_MSG = "SD카드를 찾을 수 없습니다. SD카드를 확인하시기 바랍니다";
	public static final String NOT_ENOUGHT_MEMORY_MSG = "SD카드에 저장공간이 충분하지 않습니다. 충분한 저장공간을 확보하신 뒤 다시 시도하시기 바랍니다";
	public static final String CANCLE_MSG = "다운로드를 취소하시겠습니까?";
	public static final String DIALOG_MSG = "파일이 존재합니다. 다시 받으시겠습니까?";
	
	public static final String DOWNLOAD_MP3_TAG_MSG = "MP3 정보를 입력 중 입니다.";
	public static final String NO_SEARCH_RESULT = "검색 결과가 없습니다.";
	public static final String ERROR_WHILE_ADD = "방송을 추가하는 중 오류가 발생하였습니다. 주소를 확인해 주시기 바랍니다.";
	public static final String DELETE_MSG = "파일을 삭제하시겠습니까?";

	public static final int NO_AD = 8;
	

}
