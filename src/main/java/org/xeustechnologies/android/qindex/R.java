package org.xeustechnologies.android.qindex;

/**
 * Wrapper class for resources.
 */
public final class R {
    /**
     * The type Styleable.
     */
    public static final class styleable {
        /**
         * The index of the url attribute in the LinkPreference array
         */
        public static final int LinkPreference_url = 0;

        /**
         * The attributes of the LinkPreference styleable
         */
        public static final int[] LinkPreference = {
                0x7f010000
        };
    }

    /**
     * The type Xml.
     */
    public static final class xml {
        /**
         * XML preference
         */
        public static final int preferences = 0x7f040000;
    }

    /**
     * The type String.
     */
    public static final class string {

        /**
         * APP name
         */
        public static final int app_name = 0x7f070011;

        /**
         * Default search
         */
        public static final int default_search = 0x7f070012;

        /**
         * Search index text
         */
        public static final int search_index = 0x7f070013;

        /**
         * Search text
         */
        public static final int search = 0x7f070014;

        public static final int transddl = 0x7f070015;

        public static final int long_press_message = 0x7f070016;

        /**
         * Ascending title text
         */
        public static final int sort_asc = 0x7f070017;

        /**
         * Descending title text
         */
        public static final int sort_desc = 0x7f070018;

        /**
         * Clear button text
         */
        public static final int clear = 0x7f070019;
        /**
         * Help title text
         */
        public static final int help = 0x7f07001a;
        /**
         * Help message text
         */
        public static final int help_header = 0x7f07001b;
        /**
         * Settings text
         */
        public static final int settings = 0x7f07001d;
        /**
         * The Trans downloads.
         */
        public static final int trans_downloads = 0x7f07001c;
        /**
         * The About.
         */
        public static final int about = 0x7f07001e;
        /**
         * The Exit.
         */
        public static final int exit = 0x7f07001f;
        /**
         * The Cancel.
         */
        public static final int cancel = 0x7f070020;
        /**
         * The Ok.
         */
        public static final int ok = 0x7f070021;
        /**
         * The Blank.
         */
        public static final int blank = 0x7f070022;
        /**
         * The Verse menu open.
         */
        public static final int verse_menu_open = 0x7f070023;
        /**
         * The Verse menu open surah.
         */
        public static final int verse_menu_open_surah = 0x7f070024;
        /**
         * The Verse menu copy.
         */
        public static final int verse_menu_copy = 0x7f070025;
        /**
         * The Verse menu expand.
         */
        public static final int verse_menu_expand = 0x7f070026;
        /**
         * The Verse menu copyref.
         */
        public static final int verse_menu_copyref = 0x7f070027;
        /**
         * The Verse menu postfb.
         */
        public static final int verse_menu_postfb = 0x7f070028;
        /**
         * The Copied.
         */
        public static final int copied = 0x7f070029;
        /**
         * The Searching.
         */
        public static final int searching = 0x7f07002a;
        /**
         * The Installing.
         */
        public static final int installing = 0x7f07002b;
        /**
         * The Installing trans.
         */
        public static final int installing_trans = 0x7f07002c;
        /**
         * The Loading.
         */
        public static final int loading = 0x7f07002d;
        /**
         * The Downloading.
         */
        public static final int downloading = 0x7f07002e;
        /**
         * The Not connected.
         */
        public static final int not_connected = 0x7f07002f;
        /**
         * The Trans in use.
         */
        public static final int trans_in_use = 0x7f070030;
        /**
         * The Trans download.
         */
        public static final int trans_download = 0x7f070031;
        /**
         * The Trans remove.
         */
        public static final int trans_remove = 0x7f070032;
        /**
         * The About message.
         */
        public static final int ABOUT_MESSAGE = 0x7f070035;
        /**
         * The Splash text.
         */
        public static final int splash_text = 0x7f070034;
        /**
         * Highlight warning message.
         */
        public static final int highlight_warn = 0x7f070033;
        /**
         * The Highlight keywords title.
         */
        public static final int highlightKeywords_title = 0x7f070005;
        /**
         * The Highlight keywords summ.
         */
        public static final int highlightKeywords_summ = 0x7f070006;
        /**
         * The Expand factor title.
         */
        public static final int expand_factor_title = 0x7f070007;
        /**
         * The Expand factor summ.
         */
        public static final int expand_factor_summ = 0x7f070008;
        /**
         * The Clear cache title.
         */
        public static final int clearCache_title = 0x7f070009;
        /**
         * The Clear cache summ.
         */
        public static final int clearCache_summ = 0x7f07000a;
        /**
         * The Visit def title.
         */
        public static final int visit_def_title = 0x7f07000b;
        /**
         * The Visit def summ.
         */
        public static final int visit_def_summ = 0x7f07000c;
        /**
         * The Visit def url.
         */
        public static final int visit_def_url = 0x7f07000d;
        /**
         * The Pro def title.
         */
        public static final int pro_def_title = 0x7f07000e;
        /**
         * The Pro def summ.
         */
        public static final int pro_def_summ = 0x7f07000f;
        /**
         * The Pro def url.
         */
        public static final int pro_def_url = 0x7f070010;
        /**
         * The Trans summ.
         */
        public static final int trans_summ = 0x7f070004;
        /**
         * The Trans title.
         */
        public static final int trans_title = 0x7f070003;
        /**
         * The Cache.
         */
        public static final int cache = 0x7f070002;
        /**
         * The Web.
         */
        public static final int web = 0x7f070001;
        /**
         * The General.
         */
        public static final int general = 0x7f070000;
    }

    /**
     * The type Raw.
     */
    public static final class raw {
        /**
         * The en raw resource.
         */
        public static final int en = 0x7f050000;
        /**
         * The help raw resource.
         */
        public static final int help = 0x7f050001;
        /**
         * The quran raw resource.
         */
        public static final int quran = 0x7f050002;
        /**
         * The surahs data file.
         */
        public static final int surahs = 0x7f050003;
    }

    /**
     * The type Menu.
     */
    public static final class menu {
        /**
         * The Main context menu.
         */
        public static final int main_context_menu = 0x7f080000;
    }

    /**
     * The type Layout.
     */
    public static final class layout {
        /**
         * The About.
         */
        public static final int about = 0x7f030000;
        /**
         * The Help.
         */
        public static final int help = 0x7f030001;
        /**
         * The Main.
         */
        public static final int main = 0x7f030002;
        /**
         * The Splash.
         */
        public static final int splash = 0x7f030003;
        /**
         * The Transddl.
         */
        public static final int transddl = 0x7f030004;
        /**
         * The Transddl row.
         */
        public static final int transddl_row = 0x7f030005;
        /**
         * The Verse activity.
         */
        public static final int verse_activity = 0x7f030006;
        /**
         * The Verse row.
         */
        public static final int verse_row = 0x7f030007;
        /**
         * The Zoom common.
         */
        public static final int zoom_common = 0x7f030008;
    }

    /**
     * The type Id.
     */
    public static final class id {
        /**
         * The App name.
         */
        public static final int appName = 0x7f09000b;
        /**
         * The App version.
         */
        public static final int appVersion = 0x7f09000c;
        /**
         * The Trans list.
         */
        public static final int TransList = 0x7f09000d;
        /**
         * The Downloaded img.
         */
        public static final int DownloadedImg = 0x7f09000e;
        /**
         * The Title.
         */
        public static final int Title = 0x7f090001;
        /**
         * The Dialog text.
         */
        public static final int dialogText = 0x7f090000;
        /**
         * The Help txt.
         */
        public static final int helpTxt = 0x7f090002;
        /**
         * The Search txt.
         */
        public static final int searchTxt = 0x7f090003;
        /**
         * The Search btn.
         */
        public static final int searchBtn = 0x7f090004;
        /**
         * The Search result.
         */
        public static final int SearchResult = 0x7f090005;
        /**
         * The List.
         */
        public static final int List = 0x7f090006;
        /**
         * The Splash.
         */
        public static final int splash = 0x7f090007;
        /**
         * The Image.
         */
        public static final int image = 0x7f090008;
        /**
         * The Text.
         */
        public static final int text = 0x7f090009;
        /**
         * The Splash 2.
         */
        public static final int splash2 = 0x7f09000a;
        /**
         * The V dialog title.
         */
        public static final int vDialogTitle = 0x7f090011;
        /**
         * The V q dialog text.
         */
        public static final int vQDialogText = 0x7f090012;
        /**
         * The Trans lbl.
         */
        public static final int TransLbl = 0x7f090013;
        /**
         * The Quran reference lbl.
         */
        public static final int QuranReferenceLbl = 0x7f090014;
        /**
         * The Trans name lbl.
         */
        public static final int TransNameLbl = 0x7f09000f;
        /**
         * The Trans desc lbl.
         */
        public static final int TransDescLbl = 0x7f090010;
        /**
         * The Bottom right panel.
         */
        public static final int bottomRightPanel = 0x7f090015;
        /**
         * The Zoom in img.
         */
        public static final int zoomInImg = 0x7f090016;
        /**
         * The Zoom out img.
         */
        public static final int zoomOutImg = 0x7f090017;
        /**
         * The Open verse.
         */
        public static final int open_verse = 0x7f090018;
        /**
         * The Open surah.
         */
        public static final int open_surah = 0x7f090019;
        /**
         * The Expand.
         */
        public static final int expand = 0x7f09001a;
        /**
         * The Copy verse.
         */
        public static final int copy_verse = 0x7f09001b;
    }

    /**
     * The type Drawable.
     */
    public static final class drawable {
        /**
         * The Find.
         */
        public static final int find = 0x7f020008;
        /**
         * The Folder.
         */
        public static final int folder = 0x7f020009;
        /**
         * The Help.
         */
        public static final int help = 0x7f02000a;
        /**
         * The List.
         */
        public static final int list = 0x7f02000c;
        /**
         * The Settings.
         */
        public static final int settings = 0x7f020010;
        /**
         * The Info.
         */
        public static final int info = 0x7f02000b;
        /**
         * The Allah.
         */
        public static final int allah = 0x7f020000;
        /**
         * The Pressed.
         */
        public static final int pressed = 0x7f02000f;
        /**
         * The Verse back.
         */
        public static final int verse_back = 0x7f020011;
        /**
         * The Copy.
         */
        public static final int copy = 0x7f020004;
        /**
         * The Zoom in.
         */
        public static final int zoom_in = 0x7f020012;
        /**
         * The Zoom out.
         */
        public static final int zoom_out = 0x7f020013;
        /**
         * The Normal.
         */
        public static final int normal = 0x7f02000e;
        /**
         * The Down.
         */
        public static final int down = 0x7f020006;
        /**
         * The Checkmark.
         */
        public static final int checkmark = 0x7f020003;
        /**
         * The Allah qi s.
         */
        public static final int allah_qi_s = 0x7f020001;
        /**
         * The Download.
         */
        public static final int download = 0x7f020007;
        /**
         * The Background.
         */
        public static final int background = 0x7f020002;
        /**
         * The Logout.
         */
        public static final int logout = 0x7f02000d;
        /**
         * The Delete.
         */
        public static final int delete = 0x7f020005;
    }

    /**
     * The type Color.
     */
    public static final class color {
        /**
         * The Background color light.
         */
        public static final int background_color_light = 0x7f060006;
        /**
         * The Default text color.
         */
        public static final int default_text_color = 0x7f060000;
        /**
         * The Light text color.
         */
        public static final int light_text_color = 0x7f060003;
        /**
         * The Main background end.
         */
        public static final int main_background_end = 0x7f060008;
        /**
         * The Main background start.
         */
        public static final int main_background_start = 0x7f060007;
        /**
         * The Result status color.
         */
        public static final int result_status_color = 0x7f060004;
        /**
         * The Transparent color.
         */
        public static final int transparent_color = 0x7f060005;
        /**
         * The Verse row pressed color.
         */
        public static final int verse_row_pressed_color = 0x7f060002;
        /**
         * The Verse text color.
         */
        public static final int verse_text_color = 0x7f060001;
    }

    /**
     * The type Attr.
     */
    public static final class attr {
        /**
         * The url attribute.
         */
        public static final int url = 0x7f010000;
    }
}
