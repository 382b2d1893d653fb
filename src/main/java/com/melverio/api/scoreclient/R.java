package com.melverio.api.scoreclient;

public final class R
{
    public static final class attr
    {

    }

    public static final class style
    {

        public static final int Theme_Dialog_NoTitle = 2131165184;
    }

    public static final class string
    {

        public static final int achievement = 2131099650;
        public static final int app_name = 2131099648;
        public static final int daily = 2131099652;
        public static final int dialog_btn_close = 2131099656;
        public static final int dialog_btn_retry = 2131099655;
        public static final int dialog_submit_failed_message = 2131099654;
        public static final int highscores_score_label = 2131099649;
        public static final int history = 2131099653;
        public static final int local = 2131099651;
        public static final int next = 2131099658;
        public static final int no_score_tip = 2131099657;
        public static final int prev = 2131099659;
        public static final int recommend_content = 2131099666;
        public static final int share_content = 2131099661;
        public static final int share_content_level = 2131099664;
        public static final int share_content_level_mode = 2131099665;
        public static final int share_content_score = 2131099662;
        public static final int share_content_score_mode = 2131099663;
        public static final int top = 2131099660;
    }

    public static final class raw
    {

        public static final int btnclick = 2130968576;
        public static final int click_square_right = 2130968577;
        public static final int click_square_wrong = 2130968578;
        public static final int count_down = 2130968579;
        public static final int game_over = 2130968580;
        public static final int game_start = 2130968581;
        public static final int go = 2130968582;
        public static final int shake = 2130968583;
        public static final int tool_atom = 2130968584;
        public static final int tool_color = 2130968585;
        public static final int tool_cross = 2130968586;
        public static final int tool_ice = 2130968587;
        public static final int tool_nine = 2130968588;
        public static final int tool_start = 2130968589;
        public static final int tool_x2 = 2130968590;
    }

    public static final class layout
    {

        public static final int achievements_list = 2130903040;
        public static final int choose = 2130903041;
        public static final int confirm = 2130903042;
        public static final int cover = 2130903043;
        public static final int dialog_input_name = 2130903044;
        public static final int dialog_rate = 2130903045;
        public static final int game = 2130903046;
        public static final int gameover = 2130903047;
        public static final int highscores = 2130903048;
        public static final int list_item_achievement = 2130903049;
        public static final int list_item_page = 2130903050;
        public static final int list_item_score = 2130903051;
        public static final int r_dlg = 2130903052;
    }

    public static final class id
    {

        public static final int POST_REQUEST_FAILED = 2131230725;
        public static final int POST_REQUSET_OK = 2131230724;
        public static final int QUERY_FAILED = 2131230726;
        public static final int achievement_count = 2131230741;
        public static final int achievement_description = 2131230796;
        public static final int achievement_name = 2131230742;
        public static final int achievement_title = 2131230795;
        public static final int achievements_header_edge = 2131230743;
        public static final int achievements_header_layout = 2131230738;
        public static final int achievements_list = 2131230744;
        public static final int ad_area = 2131230720;
        public static final int ad_layout = 2131230789;
        public static final int action = 2131230732;
        public static final int choose_anim = 2131230745;
        public static final int classic = 2131230733;
        public static final int confirm = 2131230747;
        public static final int content_pannel = 2131230805;
        public static final int cover_anim = 2131230750;
        public static final int cover_more = 2131230729;
        public static final int cover_music_off = 2131230731;
        public static final int cover_music_on = 2131230730;
        public static final int cover_option = 2131230728;
        public static final int cover_start = 2131230727;
        public static final int daily_highscores = 2131230778;
        public static final int dialog_cancel_btn = 2131230756;
        public static final int dialog_rate_btn = 2131230754;
        public static final int dialog_share_btn = 2131230755;
        public static final int dialog_submit_btn = 2131230752;
        public static final int endless = 2131230734;
        public static final int endless_score = 2131230761;
        public static final int game_area = 2131230757;
        public static final int game_icon = 2131230739;
        public static final int game_over = 2131230762;
        public static final int game_over_name = 2131230764;
        public static final int game_over_top = 2131230763;
        public static final int game_title = 2131230740;
        public static final int gameover_again = 2131230735;
        public static final int gameover_highscore = 2131230736;
        public static final int gameover_more = 2131230737;
        public static final int gameover_share = 2131230768;
        public static final int highscores_layout = 2131230769;
        public static final int highscores_list = 2131230788;
        public static final int history_highscores = 2131230779;
        public static final int image = 2131230794;
        public static final int local_highscores = 2131230777;
        public static final int medal = 2131230803;
        public static final int mode_A_btn = 2131230771;
        public static final int mode_B_btn = 2131230772;
        public static final int mode_C_btn = 2131230773;
        public static final int mode_D_btn = 2131230791;
        public static final int mode_E_btn = 2131230792;
        public static final int mode_F_btn = 2131230793;
        public static final int mode_btns_layout = 2131230770;
        public static final int mode_spinner = 2131230774;
        public static final int msg_game_over = 2131230721;
        public static final int msg_next_level = 2131230722;
        public static final int msg_show_play_again = 2131230723;
        public static final int my_name = 2131230786;
        public static final int my_name_no_score = 2131230782;
        public static final int my_score = 2131230787;
        public static final int my_score_layout = 2131230784;
        public static final int my_score_rank = 2131230785;
        public static final int my_score_tip = 2131230781;
        public static final int network_progress = 2131230790;
        public static final int no = 2131230749;
        public static final int no_score_tip = 2131230783;
        public static final int page_icon = 2131230797;
        public static final int page_tip = 2131230798;
        public static final int pause = 2131230746;
        public static final int pause_view = 2131230759;
        public static final int player_name = 2131230802;
        public static final int r_dlg_cancel = 2131230810;
        public static final int r_dlg_desc = 2131230808;
        public static final int r_dlg_download = 2131230809;
        public static final int r_dlg_icon = 2131230806;
        public static final int r_dlg_title = 2131230807;
        public static final int score = 2131230767;
        public static final int score_header = 2131230775;
        public static final int score_image = 2131230766;
        public static final int score_info = 2131230804;
        public static final int score_rank = 2131230801;
        public static final int share = 2131230751;
        public static final int showme = 2131230780;
        public static final int suspend = 2131230758;
        public static final int switch_view = 2131230760;
        public static final int tab_layout = 2131230776;
        public static final int top_icon = 2131230799;
        public static final int top_tip = 2131230800;
        public static final int username_edit = 2131230753;
        public static final int yes = 2131230748;
        public static final int your_name = 2131230765;
    }

    public static final class drawable
    {

        public static final int a = 2130837504;
        public static final int bronze = 2130837505;
        public static final int btn_rate_cancel = 2130837506;
        public static final int btn_rate_cancel_on = 2130837507;
        public static final int btn_rate_cancel_selector = 2130837508;
        public static final int btn_rate_rate = 2130837509;
        public static final int btn_rate_rate_on = 2130837510;
        public static final int btn_rate_rate_selector = 2130837511;
        public static final int btn_rate_share = 2130837512;
        public static final int btn_rate_share_on = 2130837513;
        public static final int btn_rate_share_selector = 2130837514;
        public static final int default_achieved_icon = 2130837515;
        public static final int default_locked_icon = 2130837516;
        public static final int default_unachieved_icon = 2130837517;
        public static final int dialog_btn_submit = 2130837518;
        public static final int dialog_btn_submit_on = 2130837519;
        public static final int dialog_btn_submit_selector = 2130837520;
        public static final int dialog_rate_bg = 2130837521;
        public static final int dialog_submit_bg = 2130837522;
        public static final int gameover_share = 2130837523;
        public static final int gold = 2130837524;
        public static final int highscore_btn_next = 2130837525;
        public static final int highscore_btn_next_on = 2130837526;
        public static final int highscore_btn_next_selector = 2130837527;
        public static final int highscore_btn_prev = 2130837528;
        public static final int highscore_btn_prev_on = 2130837529;
        public static final int highscore_btn_prev_selector = 2130837530;
        public static final int highscore_btn_top = 2130837531;
        public static final int highscore_btn_top_on = 2130837532;
        public static final int highscore_btn_top_selector = 2130837533;
        public static final int icon = 2130837534;
        public static final int input_bg = 2130837535;
        public static final int mode_btn_bg = 2130837536;
        public static final int mode_btn_bg_selected = 2130837537;
        public static final int mode_spinner = 2130837538;
        public static final int my_score_tip = 2130837539;
        public static final int pic = 2130837540;
        public static final int r_dlg_bg = 2130837541;
        public static final int r_dlg_cancel = 2130837542;
        public static final int r_dlg_cancel_default = 2130837543;
        public static final int r_dlg_cancel_pressed = 2130837544;
        public static final int r_dlg_download = 2130837545;
        public static final int r_dlg_download_default = 2130837546;
        public static final int r_dlg_download_pressed = 2130837547;
        public static final int score_header_bg = 2130837548;
        public static final int score_list_bg = 2130837549;
        public static final int score_mode_bg = 2130837550;
        public static final int share = 2130837551;
        public static final int showme_bg = 2130837552;
        public static final int silver = 2130837553;
        public static final int tab_left_selector = 2130837554;
        public static final int tab_middle_selector = 2130837555;
        public static final int tab_pressed_left = 2130837556;
        public static final int tab_pressed_middle = 2130837557;
        public static final int tab_pressed_right = 2130837558;
        public static final int tab_right_selector = 2130837559;
        public static final int tab_selected_left = 2130837560;
        public static final int tab_selected_middle = 2130837561;
        public static final int tab_selected_right = 2130837562;
        public static final int tab_unselected_left = 2130837563;
        public static final int tab_unselected_middle = 2130837564;
        public static final int tab_unselected_right = 2130837565;
    }

    public static final class color
    {

        public static final int black = 2131034113;
        public static final int black_text_shadow = 2131034123;
        public static final int dark_green = 2131034121;
        public static final int gray = 2131034115;
        public static final int gray_line = 2131034117;
        public static final int gray_splitter = 2131034120;
        public static final int gray_text = 2131034119;
        public static final int green = 2131034116;
        public static final int light_gray = 2131034118;
        public static final int transparent = 2131034112;
        public static final int white = 2131034114;
        public static final int white_text_shadow = 2131034122;
    }

}
