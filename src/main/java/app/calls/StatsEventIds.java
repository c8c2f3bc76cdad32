/*
 * Holds the string identifiers of statistics events as public static String fields grouped by call
 * type, screen or feature. It also defines a small instance that stores a Context, opens the app's
 * private preferences file and starts an empty list of pending items. The identifiers come in two
 * naming styles. PascalCase values name call-outcome counters, built from call type, caller
 * category and outcome. Lower snake_case values name clicks, permission answers and dialog
 * results. The fields are public and not final, so any class can reassign them; the string value,
 * not the field name, is what code reading a field receives.
 */
package app.calls;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class StatsEventIds {
    /**
     * Package-private and final, unlike the event ids, and set to the simple class name.
     */
    static final String tag = StatsEventIds.class.getSimpleName();
    /**
     * Completed incoming calls form a grid of four caller categories (PhonebookBusiness, Business,
     * PhonebookUnknown, Unknown) by three outcomes (Fill, NoFill, NoShow), twelve ids in all. Each
     * value is the field name with its first letter capitalised, e.g.
     * completedCallIncomingBusinessNoShow holds "CompletedCallIncomingBusinessNoShow".
     */
    public static String completedCallIncomingPhonebookBusinessFill = "CompletedCallIncomingPhonebookBusinessFill";
    public static String completedCallIncomingPhonebookBusinessNoFill = "CompletedCallIncomingPhonebookBusinessNoFill";
    public static String completedCallIncomingPhonebookBusinessNoShow = "CompletedCallIncomingPhonebookBusinessNoShow";
    public static String completedCallIncomingBusinessFill = "CompletedCallIncomingBusinessFill";
    public static String completedCallIncomingBusinessNoFill = "CompletedCallIncomingBusinessNoFill";
    public static String completedCallIncomingBusinessNoShow = "CompletedCallIncomingBusinessNoShow";
    public static String completedCallIncomingPhonebookUnknownFill = "CompletedCallIncomingPhonebookUnknownFill";
    public static String completedCallIncomingPhonebookUnknownNoFill = "CompletedCallIncomingPhonebookUnknownNoFill";
    public static String completedCallIncomingPhonebookUnknownNoShow = "CompletedCallIncomingPhonebookUnknownNoShow";
    public static String completedCallIncomingUnknownFill = "CompletedCallIncomingUnknownFill";
    public static String completedCallIncomingUnknownNoFill = "CompletedCallIncomingUnknownNoFill";
    public static String completedCallIncomingUnknownNoShow = "CompletedCallIncomingUnknownNoShow";

    /**
     * Same twelve-id grid as the incoming block, with Outgoing in place of Incoming. Adding a
     * caller category or outcome means adding one id to each call-type block to keep the grids
     * aligned.
     */
    public static String completedCallOutgoingPhonebookBusinessFill = "CompletedCallOutgoingPhonebookBusinessFill";
    public static String completedCallOutgoingPhonebookBusinessNoFill = "CompletedCallOutgoingPhonebookBusinessNoFill";
    public static String completedCallOutgoingPhonebookBusinessNoShow = "CompletedCallOutgoingPhonebookBusinessNoShow";
    public static String completedCallOutgoingBusinessFill = "CompletedCallOutgoingBusinessFill";
    public static String completedCallOutgoingBusinessNoFill = "CompletedCallOutgoingBusinessNoFill";
    public static String completedCallOutgoingBusinessNoShow = "CompletedCallOutgoingBusinessNoShow";
    public static String completedCallOutgoingPhonebookUnknownFill = "CompletedCallOutgoingPhonebookUnknownFill";
    public static String completedCallOutgoingPhonebookUnknownNoFill = "CompletedCallOutgoingPhonebookUnknownNoFill";
    public static String completedCallOutgoingPhonebookUnknownNoShow = "CompletedCallOutgoingPhonebookUnknownNoShow";
    public static String completedCallOutgoingUnknownFill = "CompletedCallOutgoingUnknownFill";
    public static String completedCallOutgoingUnknownNoFill = "CompletedCallOutgoingUnknownNoFill";
    public static String completedCallOutgoingUnknownNoShow = "CompletedCallOutgoingUnknownNoShow";

    /**
     * Redial has no Incoming/Outgoing split; only the category and outcome vary, giving twelve ids
     * again.
     */
    public static String redialPhonebookBusinessFill = "RedialPhonebookBusinessFill";
    public static String redialPhonebookBusinessNoFill = "RedialPhonebookBusinessNoFill";
    public static String redialPhonebookBusinessNoShow = "RedialPhonebookBusinessNoShow";
    public static String redialBusinessFill = "RedialBusinessFill";
    public static String redialBusinessNoFill = "RedialBusinessNoFill";
    public static String redialBusinessNoShow = "RedialBusinessNoShow";
    public static String redialPhonebookUnknownFill = "RedialPhonebookUnknownFill";
    public static String redialPhonebookUnknownNoFill = "RedialPhonebookUnknownNoFill";
    public static String redialPhonebookUnknownNoShow = "RedialPhonebookUnknownNoShow";
    public static String redialUnknownFill = "RedialUnknownFill";
    public static String redialUnknownNoFill = "RedialUnknownNoFill";
    public static String redialUnknownNoShow = "RedialUnknownNoShow";

    /**
     * Missed calls follow the redial pattern: four categories times three outcomes.
     */
    public static String missedCallPhonebookBusinessFill = "MissedCallPhonebookBusinessFill";
    public static String missedCallPhonebookBusinessNoFill = "MissedCallPhonebookBusinessNoFill";
    public static String missedCallPhonebookBusinessNoShow = "MissedCallPhonebookBusinessNoShow";
    public static String missedCallBusinessFill = "MissedCallBusinessFill";
    public static String missedCallBusinessNoFill = "MissedCallBusinessNoFill";
    public static String missedCallBusinessNoShow = "MissedCallBusinessNoShow";
    public static String missedCallPhonebookUnknownFill = "MissedCallPhonebookUnknownFill";
    public static String missedCallPhonebookUnknownNoFill = "MissedCallPhonebookUnknownNoFill";
    public static String missedCallPhonebookUnknownNoShow = "MissedCallPhonebookUnknownNoShow";
    public static String missedCallUnknownFill = "MissedCallUnknownFill";
    public static String missedCallUnknownNoFill = "MissedCallUnknownNoFill";
    public static String missedCallUnknownNoShow = "MissedCallUnknownNoShow";

    /**
     * Click2Call ids drop the Fill/NoFill/NoShow suffix. They keep only call type, direction and
     * caller category, so each block holds four ids.
     */
    public static String click2CallCompletedCallIncomingPhonebookBusiness = "Click2CallCompletedCallIncomingPhonebookBusiness";
    public static String click2CallCompletedCallIncomingBusiness = "Click2CallCompletedCallIncomingBusiness";
    public static String click2CallCompletedCallIncomingPhonebookUnknown = "Click2CallCompletedCallIncomingPhonebookUnknown";
    public static String click2CallCompletedCallIncomingUnknown = "Click2CallCompletedCallIncomingUnknown";

    /**
     * Outgoing counterpart of the Click2Call incoming block, with the same four categories in the
     * same order.
     */
    public static String click2CallCompletedCallOutgoingPhonebookBusiness = "Click2CallCompletedCallOutgoingPhonebookBusiness";
    public static String click2CallCompletedCallOutgoingBusiness = "Click2CallCompletedCallOutgoingBusiness";
    public static String click2CallCompletedCallOutgoingPhonebookUnknown = "Click2CallCompletedCallOutgoingPhonebookUnknown";
    public static String click2CallCompletedCallOutgoingUnknown = "Click2CallCompletedCallOutgoingUnknown";

    /**
     * Redial variant of Click2Call; like the other redial ids it carries no direction.
     */
    public static String click2CallRedialPhonebookBusiness = "Click2CallRedialPhonebookBusiness";
    public static String click2CallRedialBusiness = "Click2CallRedialBusiness";
    public static String click2CallRedialPhonebookUnknown = "Click2CallRedialPhonebookUnknown";
    public static String click2CallRedialUnknown = "Click2CallRedialUnknown";

    /**
     * Missed-call variant of Click2Call, again four categories with no outcome.
     */
    public static String click2CallMissedCallPhonebookBusiness = "Click2CallMissedCallPhonebookBusiness";
    public static String click2CallMissedCallBusiness = "Click2CallMissedCallBusiness";
    public static String click2CallMissedCallPhonebookUnknown = "Click2CallMissedCallPhonebookUnknown";
    public static String click2CallMissedCallUnknown = "Click2CallMissedCallUnknown";

    /**
     * Click2Save mirrors the Click2Call layout exactly, prefix aside: four categories per call
     * type and direction, with no outcome suffix.
     */
    public static String click2SaveCompletedCallIncomingPhonebookBusiness = "Click2SaveCompletedCallIncomingPhonebookBusiness";
    public static String click2SaveCompletedCallIncomingBusiness = "Click2SaveCompletedCallIncomingBusiness";
    public static String click2SaveCompletedCallIncomingPhonebookUnknown = "Click2SaveCompletedCallIncomingPhonebookUnknown";
    public static String click2SaveCompletedCallIncomingUnknown = "Click2SaveCompletedCallIncomingUnknown";

    /**
     * Outgoing counterpart of the Click2Save incoming block.
     */
    public static String click2SaveCompletedCallOutgoingPhonebookBusiness = "Click2SaveCompletedCallOutgoingPhonebookBusiness";
    public static String click2SaveCompletedCallOutgoingBusiness = "Click2SaveCompletedCallOutgoingBusiness";
    public static String click2SaveCompletedCallOutgoingPhonebookUnknown = "Click2SaveCompletedCallOutgoingPhonebookUnknown";
    public static String click2SaveCompletedCallOutgoingUnknown = "Click2SaveCompletedCallOutgoingUnknown";

    /**
     * Redial variant of Click2Save, without a direction.
     */
    public static String click2SaveRedialPhonebookBusiness = "Click2SaveRedialPhonebookBusiness";
    public static String click2SaveRedialBusiness = "Click2SaveRedialBusiness";
    public static String click2SaveRedialPhonebookUnknown = "Click2SaveRedialPhonebookUnknown";
    public static String click2SaveRedialUnknown = "Click2SaveRedialUnknown";

    /**
     * Missed-call variant of Click2Save, closing the PascalCase call-outcome families.
     */
    public static String click2SaveMissedCallPhonebookBusiness = "Click2SaveMissedCallPhonebookBusiness";
    public static String click2SaveMissedCallBusiness = "Click2SaveMissedCallBusiness";
    public static String click2SaveMissedCallPhonebookUnknown = "Click2SaveMissedCallPhonebookUnknown";
    public static String click2SaveMissedCallUnknown = "Click2SaveMissedCallUnknown";

    /**
     * The two activity counters keep the PascalCase style of the call ids and carry no category or
     * outcome.
     */
    public static String activeUsers = "ActiveUsers";
    public static String monthlyActiveUsers = "MonthlyActiveUsers";

    /**
     * From here on the values switch to lower snake_case, and the field names are their camel-case
     * form with letters kept as written, e.g. Completedcall rather than CompletedCall. Settings
     * toggles come in Off/On pairs for completedcall, missedcall, noanswer, realtimecaller and
     * unknowncaller, ten ids in all.
     */
    public static String settingsClickCompletedcallOff = "settings_click_completedcall_off";
    public static String settingsClickCompletedcallOn = "settings_click_completedcall_on";
    public static String settingsClickMissedcallOff = "settings_click_missedcall_off";
    public static String settingsClickMissedcallOn = "settings_click_missedcall_on";
    public static String settingsClickNoanswerOff = "settings_click_noanswer_off";
    public static String settingsClickNoanswerOn = "settings_click_noanswer_on";
    public static String settingsClickRealtimecallerOff = "settings_click_realtimecaller_off";
    public static String settingsClickRealtimecallerOn = "settings_click_realtimecaller_on";
    public static String settingsClickUnknowncallerOff = "settings_click_unknowncaller_off";
    public static String settingsClickUnknowncallerOn = "settings_click_unknowncaller_on";
    /**
     * The bare placement id stands beside one id for each of the three positions bottom, center
     * and top.
     */
    public static String settingsClickPlacement = "settings_click_placement";
    public static String settingsClickPlacementBottom = "settings_click_placement_bottom";
    public static String settingsClickPlacementCenter = "settings_click_placement_center";
    public static String settingsClickPlacementTop = "settings_click_placement_top";
    /**
     * Two more Off/On toggle pairs, for showforcontacts and uselocation, that follow the same
     * pattern as the toggles above.
     */
    public static String settingsClickShowforcontactsOff = "settings_click_showforcontacts_off";
    public static String settingsClickShowforcontactsOn = "settings_click_showforcontacts_on";
    public static String settingsClickUselocationOff = "settings_click_uselocation_off";
    public static String settingsClickUselocationOn = "settings_click_uselocation_on";

    /**
     * Single-action settings ids with no on/off or answer variant.
     */
    public static String settingsClickReadterms = "settings_click_readterms";
    public static String settingsClickSave = "settings_click_save";
    /**
     * For each of phone, contacts and location there is one id ending in enabled_in_app_settings
     * and one ending in click_go_to_app_settings, six in all.
     */
    public static String permissionPhoneEnabledInAppSettings = "permission_phone_enabled_in_app_settings";
    public static String permissionContactsEnabledInAppSettings = "permission_contacts_enabled_in_app_settings";
    public static String permissionLocationEnabledInAppSettings = "permission_location_enabled_in_app_settings";
    public static String permissionPhoneClickGoToAppSettings = "permission_phone_click_go_to_app_settings";
    public static String permissionContactsClickGoToAppSettings = "permission_contacts_click_go_to_app_settings";
    public static String permissionLocationClickGoToAppSettings = "permission_location_click_go_to_app_settings";
    /**
     * Permission prompt answers on the settings screen: contacts, location and phone, each with
     * accept, deny and never_ask_again, giving nine ids.
     */
    public static String settingsClickPermissionContactsAccept = "settings_click_permission_contacts_accept";
    public static String settingsClickPermissionContactsDeny = "settings_click_permission_contacts_deny";
    public static String settingsClickPermissionContactsNeverAskAgain = "settings_click_permission_contacts_never_ask_again";
    public static String settingsClickPermissionLocationAccept = "settings_click_permission_location_accept";
    public static String settingsClickPermissionLocationDeny = "settings_click_permission_location_deny";
    public static String settingsClickPermissionLocationNeverAskAgain = "settings_click_permission_location_never_ask_again";
    public static String settingsClickPermissionPhoneAccept = "settings_click_permission_phone_accept";
    public static String settingsClickPermissionPhoneDeny = "settings_click_permission_phone_deny";
    public static String settingsClickPermissionPhoneNeverAskAgain = "settings_click_permission_phone_never_ask_again";
    /**
     * Same nine permission answers as the settings block, with the app_start prefix. The two
     * blocks differ only in that prefix, so a new permission or answer needs an id in each.
     */
    public static String appStartClickPermissionContactsAccept = "app_start_click_permission_contacts_accept";
    public static String appStartClickPermissionContactsDeny = "app_start_click_permission_contacts_deny";
    public static String appStartClickPermissionContactsNeverAskAgain = "app_start_click_permission_contacts_never_ask_again";
    public static String appStartClickPermissionLocationAccept = "app_start_click_permission_location_accept";
    public static String appStartClickPermissionLocationDeny = "app_start_click_permission_location_deny";
    public static String appStartClickPermissionLocationNeverAskAgain = "app_start_click_permission_location_never_ask_again";
    public static String appStartClickPermissionPhoneAccept = "app_start_click_permission_phone_accept";
    public static String appStartClickPermissionPhoneDeny = "app_start_click_permission_phone_deny";
    public static String appStartClickPermissionPhoneNeverAskAgain = "app_start_click_permission_phone_never_ask_again";

    /**
     * Opt-in answers combine a source (settings or app_start) with a form (dialog or fullscreen)
     * and an answer (deny or accept), eight ids in all.
     */
    public static String settingsOptinDialogClickDeny = "settings_optin_dialog_click_deny";
    public static String settingsOptinDialogClickAccept = "settings_optin_dialog_click_accept";
    public static String settingsOptinFullscreenClickDeny = "settings_optin_fullscreen_click_deny";
    public static String settingsOptinFullscreenClickAccept = "settings_optin_fullscreen_click_accept";
    public static String appStartOptinDialogClickDeny = "app_start_optin_dialog_click_deny";
    public static String appStartOptinDialogClickAccept = "app_start_optin_dialog_click_accept";
    public static String appStartOptinFullscreenClickDeny = "app_start_optin_fullscreen_click_deny";
    public static String appStartOptinFullscreenClickAccept = "app_start_optin_fullscreen_click_accept";
    /**
     * Only the app_start source has an ignored id, one for each form; the settings source has
     * none.
     */
    public static String appStartOptinDialogIgnored = "app_start_optin_dialog_ignored";
    public static String appStartOptinFullscreenIgnored = "app_start_optin_fullscreen_ignored";
    /**
     * The wic ids are user actions, named as they stand. Block has its own submit and cancel
     * follow-ups.
     */
    public static String wicDismiss = "wic_dismiss";
    public static String wicClickMove = "wic_click_move";
    public static String wicClickEndcall = "wic_click_endcall";
    public static String wicClickSilent = "wic_click_silent";
    public static String wicClickBlock = "wic_click_block";
    public static String wicClickBlockSubmit = "wic_click_block_submit";
    public static String wicClickBlockCancel = "wic_click_block_cancel";
    /**
     * The sms id sits beside five follow-up ids: smscalllater, smscancel, smscustomize, smsonmyway
     * and smstextme. These values are joined with no underscore after sms.
     */
    public static String wicClickSms = "wic_click_sms";
    public static String wicClickSmscalllater = "wic_click_smscalllater";
    public static String wicClickSmscancel = "wic_click_smscancel";
    public static String wicClickSmscustomize = "wic_click_smscustomize";
    public static String wicClickSmsonmyway = "wic_click_smsonmyway";
    public static String wicClickSmstextme = "wic_click_smstextme";
    /**
     * The reminder id is followed by three fixed offsets (1_hour, 30_min, 5_min) plus customize
     * and cancel.
     */
    public static String wicClickReminder = "wic_click_reminder";
    public static String wicClickReminder1Hour = "wic_click_reminder_1_hour";
    public static String wicClickReminder30Min = "wic_click_reminder_30_min";
    public static String wicClickReminder5Min = "wic_click_reminder_5_min";
    public static String wicClickReminderCustomize = "wic_click_reminder_customize";
    public static String wicClickReminderCancel = "wic_click_reminder_cancel";

    /**
     * The aftercall ids share one prefix. Block and unblock are separate ids, and block is
     * followed by the same submit and cancel pair as the wic block.
     */
    public static String aftercallClickBlock = "aftercall_click_block";
    public static String aftercallClickUnblock = "aftercall_click_unblock";
    public static String aftercallClickBlockSubmit = "aftercall_click_block_submit";
    public static String aftercallClickBlockCancel = "aftercall_click_block_cancel";
    public static String aftercallClickCall = "aftercall_click_call";
    public static String aftercallClickEdit = "aftercall_click_edit";
    public static String aftercallClickGopremium = "aftercall_click_gopremium";
    public static String aftercallClickGotoapp = "aftercall_click_gotoapp";
    public static String aftercallClickMaps = "aftercall_click_maps";
    /**
     * The rate action and its follow-ups: rate_submit, write_review, and the review's own submit
     * and cancel.
     */
    public static String aftercallClickRate = "aftercall_click_rate";
    public static String aftercallClickRateReviewCancel = "aftercall_click_rate_review_cancel";
    public static String aftercallClickRateReviewSubmit = "aftercall_click_rate_review_submit";
    public static String aftercallClickRateSubmit = "aftercall_click_rate_submit";
    public static String aftercallClickRateWriteReview = "aftercall_click_rate_write_review";
    public static String aftercallClickReminder = "aftercall_click_reminder";
    public static String aftercallClickSave = "aftercall_click_save";
    public static String aftercallClickSearchongoogle = "aftercall_click_searchongoogle";
    public static String aftercallClickSettings = "aftercall_click_settings";
    public static String aftercallClickSharethisresult = "aftercall_click_sharethisresult";
    /**
     * The only value here with upper-case letters: the string keeps "SMS" capitalised, matching
     * the field name.
     */
    public static String aftercallClickSMS = "aftercall_click_SMS";
    public static String aftercallClickWriteemail = "aftercall_click_writeemail";
    public static String aftercallClickWarnyourfriends = "aftercall_click_warnyourfriends";
    public static String aftercallClickHelpusimprove = "aftercall_click_helpusimprove";
    /**
     * Two answers for the identify-contact step, cancel and submit.
     */
    public static String aftercallIdentifyContactClickCancel = "aftercall_identify_contact_click_cancel";
    public static String aftercallIdentifyContactClickSubmit = "aftercall_identify_contact_click_submit";


    /**
     * The first_time_dialogue ids: four clicks (eula, ok, privacy_policy, settings) and one
     * ignored id.
     */
    public static String firstTimeDialogueClickEula = "first_time_dialogue_click_eula";
    public static String firstTimeDialogueClickOk = "first_time_dialogue_click_ok";
    public static String firstTimeDialogueClickPrivacyPolicy = "first_time_dialogue_click_privacy_policy";
    public static String firstTimeDialogueClickSettings = "first_time_dialogue_click_settings";
    public static String firstTimeDialogueIgnored = "first_time_dialogue_ignored";

    /**
     * Private preferences file, opened once in the constructor and held for the life of the
     * instance.
     */
    private SharedPreferences preferences;
    /**
     * Typed as Object, so items of any kind can be queued; the constructor leaves it empty.
     */
    private ArrayList<Object> pendingItems;
    /**
     * Held for the whole life of the instance.
     */
    private Context context;
    /**
     * Starts false, and nothing in this class sets it.
     */
    private boolean isReady = false;


    /**
     * Needs a non-null Context, since it calls getSharedPreferences on it. It opens the
     * preferences file under a fixed name in MODE_PRIVATE, so only this app can read it, and
     * starts the pending list empty.
     */
    public StatsEventIds(Context context) {
        this.context = context;
        pendingItems = new ArrayList<>();
        preferences = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);

    }
}
