/*
 * Supplies the library's texts for the device's locale through one cached instance. getInstance
 * uses forLanguage to pick a language subclass, records the locale string on it, and then runs
 * join. join fills each text the screens read from the first non-null of the names a language
 * class may have used, ending with an English literal. The instance is rebuilt whenever the
 * default locale's string changes, so a language switch shows up on the next call.
 */
package app.calls;

import java.util.Locale;

/**
 * The caller-ID library's texts in the device's language. Each language class fills the fields
 * under its own names; the texts the screens read are then joined from whichever name the language
 * gave them, in English where it gave none, and for languages without a class of their own.
 */
public class BaseStrings {
    /**
     * The cached texts, read and replaced only inside the synchronized getInstance.
     */
    private static BaseStrings instance;
    /**
     * The Locale.toString() this instance was built for, e.g. "es_ES". getInstance compares it
     * with the current default to decide whether to rebuild.
     */
    private String language;

    /**
     * Every field starts null and is set only if the language class fills it. Those that join does
     * not assign keep whatever the language class gave them.
     */
    public String ABOUT, ALLOW, ALTERNATE_NUMBER, BLOCK, BLOCKED, BLOCK_SPAM_CALLS, BUSY_CALL_BACK_LATER,
            BUSY_SEND_SMS, CALLER_ID_EULA_TEXT, CALLER_ID_SETTINGS, CALL_BACK, CALL_ENDED, CALL_ENDED_DESCRIPTION,
            CALL_FINISHED, CALL_NOW, CANCEL, CANCEL_SELECTION, CATEGORY, CHANGES_SAVED, CHANGE_DELAY_NOTICE,
            CHOOSE_TIME, CITY, COMPANY_NAME, COMPANY_PHONE, COMPOSE_EMAIL, CONFIRM_BLOCK_CONTACT, CONTACT_SAVED,
            CONTACT_SKYPE, CONTACT_SUGGESTIONS, CONTACT_WHATSAPP, CURRENT_SCREEN, CUSTOM_MESSAGE, CUSTOM_TIME, DENY,
            DETAILS, DONT_ASK_AGAIN, DONT_SHOW_FOR_NUMBER, DRAG, EDIT_PHONE_INFO, ENABLE_CALLER_ID_NOTICE,
            ENABLE_CALLER_ID_PERMISSIONS, END_CALL, ENTER_NAME, EULA, FIRST_NAME, FIVE_MINUTES, FOUND_AT,
            FOUND_IN_CONTACTS, FREE_CALLER_ID, FREE_CALLER_ID_DESCRIPTION, HELP_VERIFY_NUMBER,
            IDENTIFY_CALLER_DESCRIPTION, IDENTIFY_CONTACT, INSTALL, LAST_NAME, LIKE, LIVE_CALLER_ID,
            LIVE_CALLER_ID_POSITION, MAP, MISSED_CALLS, MISSED_CALL_DESCRIPTION, MISSED_CALL_TIME,
            NETWORK_ERROR_NO_RESULT, NEW_CONTACT, NEW_FEATURE_FORMAT, NEW_FEATURE_TITLE, NOTICE, NO_ANSWER,
            NO_RESPONSE, NO_THANKS, NUMBER_BLOCKED, NUMBER_UNBLOCKED, OK, ONE_HOUR, ON_THE_WAY, OPEN_APP, OTHER,
            OTHER_SETTINGS, OVERLAY_PERMISSION, OVERLAY_PERMISSION_DESCRIPTION, PERMISSIONS_INFO, PLEASE_FILL,
            POSITION, POSITION_BOTTOM, POSITION_MIDDLE, POSITION_TOP, POSTAL_CODE, PREFERENCES, PRIVACY_POLICY,
            PRIVATE_NUMBER, RATE_COMPANY, RATING_SUBMITTED, READ_TERMS, REDIAL, REMINDER, REMINDER_SET,
            REMIND_FRIEND, REMOVE_ADS, REOPEN_CALLER_ID_SCREEN, REQUIRED_PERMISSIONS, SAVE, SEARCHING,
            SEARCH_GOOGLE, SEARCH_RESULTS, SEND, SETTINGS, SET_REMINDER, SHARE_CONTACT_MESSAGE,
            SHOW_CALLER_ID_DESCRIPTION, SMS, SPAM_CALLS, SPAM_CALL_NOTICE, SPONSORED, STREET_ADDRESS, SUBMIT,
            SURE_HAPPY_TO_HELP, THANKS_FOR_HELP, THIRTY_MINUTES, TRY_IT_TITLE, UNANSWERED_DESCRIPTION, UNDO,
            UNKNOWN_CALL, UNKNOWN_CALL_DESCRIPTION, UNKNOWN_CONTACT, UNKNOWN_PERSON, USE_LOCATION_DESCRIPTION,
            VERSION, WRITE_COMMENT, WRITE_COMMENT_OPTIONAL, about, aboutUsTitle, accept, addonsTitle, address,
            addressLabel, allPermissionsNeeded, allPermissionsRequired, allPermissionsRequiredMessage, allow,
            allowButton, alternatives, alternativesLabel, attention, avoidSpamCalls, avoidSpamTitle,
            avoidSpammersTitle, back, block, blockButton, blockConfirm, blocked, bottom, bottomOption, businessName,
            businessNumber, businessNumberLabel, busyCallBackText, busySmsText, buttonText, callAgain,
            callAgainButton, callBackLater, callBackMessage, callCompleted, callEnded, callEndedFeatureDescription,
            callEndedFeatureTitle, callEndedTitle, callNow, callNowButton, callerIdAfterUnknownCall,
            callerIdDescription, callerIdNowAvailable, callerIdNowAvailableEula, callerIdSettings,
            callerIdSettingsTitle, cancel, cancelButton, cannotTalkCallLater, cannotTalkTextMe, cantTalkCallLater,
            cantTalkSendSms, category, categoryLabel, center, changesApplyShortly, changesDelayNotice, changesSaved,
            changesSavedMessage, changesTakeEffect, checkNumberButton, chooseTime, chooseTimeTitle, city, cityLabel,
            companyNameLabel, confirmBlockContact, confirmBlockText, contactSaved, contactSavedMessage,
            contactSkype, contactSuggestion, contactSuggestionsTitle, contactViaSkype, contactViaWhatsapp,
            contactWhatsapp, contactsSourceName, currentScreen, currentScreenLabel, customMessage,
            customMessageOption, customTime, declineButton, deny, denyButton, details, detailsLabel, dismiss,
            dismissButton, doNotAskAgainButton, doNotShowAgainForNumber, dontAskAgain, dontShowAgainForNumber,
            dontShowForNumber, drag, dragHint, editInfoForNumber, editPhoneInfo, editPhoneInfoTitle, emailAction,
            enableAnotherCallerId, enableAtLeastOneScreen, enableAtLeastOneScreenMessage, endCall, endCallButton,
            endedCall, endedCallDescription, enterName, enterNameHint, extras, featureDescription, featureTitle,
            feedbackHint, feedbackOptionalHint, feedbackSentMessage, fillAllFields, fillFieldsMessage, firstName,
            firstNameLabel, fiveMinutes, fiveMinutesOption, foundIn, foundInContacts, foundInContactsLabel,
            foundInLabel, freeCallerId, freeCallerIdDescription, freeCallerIdEulaDescription, freeCallerIdEulaText,
            freeCallerIdTitle, getRidOfAds, goToApp, goToAppButton, googleSearchAction, header, helpIdentify,
            helpIdentifyNumberPrompt, helpOthers, helpYesOption, iDontLikeThis, identifyCallerDescription,
            identifyContact, identifyContactButton, install, installButton, keepInMind, lastName, lastNameLabel,
            like, likeButton, map, mapButton, middle, middleOption, missedCall, missedCallAt, missedCallAtLabel,
            missedCallDescription, missedCallFeatureDescription, missedCallNotAnswered, missedCallTitle,
            missedCallWithNumber, newContact, newContactTitle, newFeatureDescription, newFeatureTitle, next,
            nextButton, noAnswer, noAnswerDescription, noAnswerFeatureTitle, noAnswerLabel, noAnswerTitle,
            noNetworkResultsMessage, noResultText, noResultsLowCoverage, noSearchResults, noThanks,
            nonContactCallerIdDescription, notifyFriends, numberBlocked, numberBlockedMessage, numberUnblocked,
            numberUnblockedMessage, ok, okButton, onMyWay, onMyWayText, oneHour, oneHourOption, openInApp,
            orderLabel, other, otherOption, otherTimeOption, outgoingCall, outgoingCallDescription,
            overlayPermission, overlayPermissionDescription, overlayPermissionText, overlayPermissionTitle,
            patronizedLabel, permissionExplanation, permissionExplanationTitle, permissionsExplained,
            permissionsNeeded, permissionsNeededMessage, permissionsRequired, placeRealtimeCallerId, placement,
            position, postalCode, postalCodeLabel, privateNumber, privateNumberLabel, privateNumberText,
            rateBusiness, rateCompany, rateCompanyTitle, ratingSent, readTerms, realTimeCallerIdDescription,
            realTimeCallerIdPlacement, realTimeCallerIdRequiresOtherNote, realTimeCallerIdTitle, realtimeCallerId,
            realtimeCallerIdDescription, realtimeNeedsOtherFeature, realtimePosition, realtimeRequiresOther, redial,
            reminder, reminderAction, reminderSet, reminderSetMessage, reminderTitle, remove, removeAds,
            removeAdsAction, reviewSent, save, saveButton, saveUpper, saveUpperButton, searchGoogle, searchLabel,
            searchOnGoogle, searchResult, searchResultLabel, searchStatusText, searching, searchingLabel, send,
            sendButton, setReminder, settingsButton, settingsLabel, settingsLower, settingsOpen, settingsTitle,
            shareContactMessage, shareContactSms, shareContactTemplate, showCallerIdForContacts,
            showCallerIdForContactsDescription, showCallerIdInContacts, skypeAction, sms, smsOption, spamCaller,
            spamLabel, spamReportSms, spamSmsTemplate, spammerLabel, spammerWarningMessage, sponsored,
            sponsoredLabel, sureHappyToHelp, sureHelp, termsAndPrivacyLink, termsPrivacyLine, thanksForHelp,
            thanksForHelpMessage, thanksForHelping, thirtyMinutes, thirtyMinutesOption, titleCallerId, top,
            topOption, tryCallerIdButton, tryCallerIdPrompt, unansweredCall, unansweredCallDescription, undo,
            undoButton, unknownCaller, unknownCallerDescription, unknownContact, unknownContactLabel,
            unknownContactTitle, unknownNameText, unknownNumberLabel, useLocationForSearch,
            useLocationForSearchHint, version, versionLabel, warnFriends, warnFriendsAction, warningTitle,
            whatsAppAction, workNumber, writeEmail, writeReview, writeReviewOptional, zip;
    /**
     * The one text with a default here. A language class may overwrite it, and join leaves it
     * alone.
     */
    public String noNameText = "No name";

    /** The texts of the device's current language. */
    public static synchronized BaseStrings getInstance() {
        // Read on every call, so a change of the default locale, e.g. from "de_DE" to "fr_FR", is
        // seen the next time any screen asks for texts.
        Locale locale = Locale.getDefault();
        // Comparing the full string means a country change alone also rebuilds: going from "es_MX"
        // to "es_ES" switches from SpanishStrings to UiStrings.
        if (instance == null || !locale.toString().equals(instance.language)) {
            instance = forLanguage(locale);
            // Stores the locale string that the comparison above checks on later calls.
            instance.language = locale.toString();
            // join runs only after the chosen class is constructed, because it reads the fields
            // that class has set.
            instance.join();
        }
        return instance;
    }

    /**
     * Another name for getInstance, with the same caching and locale check.
     */
    public static BaseStrings getStrings() {
        return getInstance();
    }

    /**
     * Returns a new instance on every call; getInstance is what caches it.
     */
    private static BaseStrings forLanguage(Locale locale) {
        // Only the language code picks the class, so regional variants share one class, except for
        // Spanish. Any language not listed, including an empty one, gets plain BaseStrings, and
        // join then gives each joined text its English literal.
        switch (locale.getLanguage()) {
            case "cs": return new CallerIdStrings();
            case "da": return new DanishStrings();
            case "de": return new LocaleStringsDe();
            // Spain's Spanish ("es_ES") gets UiStrings. Any other Spanish locale, and "es" with no
            // country (getCountry returns ""), gets SpanishStrings.
            case "es": return "ES".equals(locale.getCountry()) ? new UiStrings() : new SpanishStrings();
            case "fi": return new StringsFi();
            case "fr": return new FrenchStrings();
            case "pl": return new UiStrings2();
            case "sl": return new SloveneStrings();
            case "sv": return new StringsSv();
            case "tr": return new TurkishStrings();
            case "zh": return new CallBlockStrings();
            default: return new BaseStrings();
        }
    }

    /** The first text the language gave, under any of the names, else the English one (last). */
    private static String first(String... texts) {
        // Arguments are tried in order, so the field's own name wins over alternative names, and
        // those win over the upper-case name. With a non-null literal last, the loop always
        // returns a text.
        for (String text : texts) {
            // Only null counts as unset: an empty string the language gave is returned as the text
            // and ends the search.
            if (text != null) {
                return text;
            }
        }
        // Reached only if every argument is null, which never happens in join, since each call
        // there ends in a literal.
        return null;
    }

    /**
     * Each line fills one text from its candidate names in priority order. For example, a class
     * that sets only TRY_IT_TITLE gets that text as tryCallerIdPrompt, because the three names
     * before it are null.
     */
    private void join() {
        // newFeatureTitle stays as set if the language gave it. Otherwise the order is
        // titleCallerId, then featureTitle, then NEW_FEATURE_TITLE, and "New caller ID feature"
        // when all four are null.
        newFeatureTitle = first(newFeatureTitle, titleCallerId, featureTitle, NEW_FEATURE_TITLE,
                "New caller ID feature");
        tryCallerIdPrompt = first(tryCallerIdPrompt, tryCallerIdButton, checkNumberButton, TRY_IT_TITLE,
                "Try caller ID");
        noThanks = first(noThanks, declineButton, NO_THANKS, "No thanks");
        permissionsExplained = first(permissionsExplained, permissionExplanation, permissionExplanationTitle,
                PERMISSIONS_INFO, "Permissions explained");
        permissionsRequired = first(permissionsRequired, permissionsNeeded, permissionsNeededMessage,
                REQUIRED_PERMISSIONS, "To use all the features of the app, the following permissions are required:");
        overlayPermission = first(overlayPermission, overlayPermissionTitle, OVERLAY_PERMISSION, "Overlay permission");
        overlayPermissionDescription = first(overlayPermissionDescription, overlayPermissionText,
                OVERLAY_PERMISSION_DESCRIPTION, "To use the free caller ID, we need the overlay permission."
                        + " When you have allowed it, just press back");
        dontAskAgain = first(dontAskAgain, doNotAskAgainButton, DONT_ASK_AGAIN, "Don't ask again");
        allPermissionsRequired = first(allPermissionsRequired, allPermissionsNeeded, allPermissionsRequiredMessage,
                ENABLE_CALLER_ID_PERMISSIONS, "To turn on caller ID, all permissions must be granted."
                        + " Do you want to change the permission settings?");
        // freeCallerIdTitle is a candidate here and is also the target of the next line.
        freeCallerId = first(freeCallerId, freeCallerIdTitle, FREE_CALLER_ID, "Free caller ID");
        // Keeps both names of this text equal, so screens reading either one get the text chosen
        // above, even when the language set only freeCallerIdTitle.
        freeCallerIdTitle = freeCallerId;
        realTimeCallerIdRequiresOtherNote = first(realTimeCallerIdRequiresOtherNote, realtimeNeedsOtherFeature,
                realtimeRequiresOther, ENABLE_CALLER_ID_NOTICE,
                "Real-time caller ID can only be on together with at least one other caller ID screen.");
        // Unlike its neighbours, this line keeps the upper-case name and tries it first; the
        // lower-case names are its alternatives.
        PREFERENCES = first(PREFERENCES, settingsOpen, settingsTitle, settingsButton, "settings");
        // The target, searchStatusText, is not among the candidates. So this line, and the lines
        // for noResultText, privateNumberText, unknownNameText, contactsSourceName, header and
        // buttonText below, always overwrite whatever the language set under the target name.
        searchStatusText = first(searching, searchingLabel, SEARCHING, "Searching...");
        noResultText = first(noSearchResults, noResultsLowCoverage, noNetworkResultsMessage, NETWORK_ERROR_NO_RESULT,
                "No results were found because of low network coverage.");
        privateNumberText = first(privateNumber, privateNumberLabel, PRIVATE_NUMBER, "Private number...");
        unknownNameText = first(unknownContact, unknownContactLabel, UNKNOWN_CONTACT, "Unknown contact");
        contactsSourceName = first(foundInContacts, foundInContactsLabel, FOUND_IN_CONTACTS, "Found in contacts");
        // header takes the reminder texts, so the title read as AppConfig's header is "Reminder"
        // in English.
        header = first(reminder, reminderTitle, REMINDER, "Reminder");
        // back is tried before the undo names, so a language that sets back shows that text here
        // instead of its undo text.
        buttonText = first(back, undo, undoButton, UNDO, "Undo");
        callerIdSettings = first(callerIdSettings, callerIdSettingsTitle, CALLER_ID_SETTINGS, "Caller ID settings");
        missedCall = first(missedCall, missedCallTitle, MISSED_CALLS, "Missed call");
        // outgoingCall is the first alternative for the completed-call text, ahead of
        // callEndedFeatureTitle.
        endedCall = first(endedCall, outgoingCall, callEndedFeatureTitle, CALL_FINISHED, "Completed call");
        unansweredCall = first(unansweredCall, noAnswerLabel, noAnswerFeatureTitle, NO_RESPONSE, "No answer");
        unknownCaller = first(unknownCaller, unknownNumberLabel, UNKNOWN_CALL, "Unknown caller");
        // The real-time title: the schemes that name it realtimeCallerIdDescription have no realtimeCallerId.
        realtimeCallerId = first(realtimeCallerId, realTimeCallerIdTitle, LIVE_CALLER_ID, realtimeCallerIdDescription,
                "Real-time caller ID");
        showCallerIdInContacts = first(showCallerIdInContacts, showCallerIdForContacts,
                showCallerIdForContactsDescription, SHOW_CALLER_ID_DESCRIPTION, "Show caller ID for contacts");
        useLocationForSearch = first(useLocationForSearch, useLocationForSearchHint, USE_LOCATION_DESCRIPTION,
                "Use your location to improve your search results");
        placeRealtimeCallerId = first(placeRealtimeCallerId, realtimePosition, realTimeCallerIdPlacement,
                LIVE_CALLER_ID_POSITION, "Placement of real-time caller ID");
        top = first(top, topOption, POSITION_TOP, "Top");
        // center is the second choice, ahead of middleOption.
        middle = first(middle, center, middleOption, POSITION_MIDDLE, "Middle");
        bottom = first(bottom, bottomOption, POSITION_BOTTOM, "Bottom");
        version = first(version, versionLabel, VERSION, "Version");
        // The after-call screen and its dialogs.
        searchResult = first(searchResult, searchResultLabel, SEARCH_RESULTS, "Search result");
        // callEnded and endedCall are separate texts with different English defaults, "Call ended"
        // and "Completed call".
        callEnded = first(callEnded, callCompleted, callEndedTitle, CALL_ENDED, "Call ended");
        // noAnswer is kept apart from unansweredCall, although both fall back to "No answer" in
        // English.
        noAnswer = first(noAnswer, missedCallNotAnswered, noAnswerTitle, NO_ANSWER, "No answer");
        setReminder = first(setReminder, reminderAction, SET_REMINDER, "Set reminder");
        reminderSet = first(reminderSet, reminderSetMessage, REMINDER_SET, "Reminder set");
        fiveMinutes = first(fiveMinutes, fiveMinutesOption, FIVE_MINUTES, "5 minutes");
        thirtyMinutes = first(thirtyMinutes, thirtyMinutesOption, THIRTY_MINUTES, "30 minutes");
        oneHour = first(oneHour, oneHourOption, ONE_HOUR, "1 hour");
        customTime = first(customTime, otherTimeOption, CUSTOM_TIME, "Custom time");
        rateCompany = first(rateCompany, rateCompanyTitle, rateBusiness, RATE_COMPANY, "Rate this company");
        writeReview = first(writeReview, feedbackHint, WRITE_COMMENT, "Write a review");
        send = first(send, sendButton, SEND, "Send");
        identifyContact = first(identifyContact, identifyContactButton, IDENTIFY_CONTACT, "Identify contact");
        enterName = first(enterName, enterNameHint, ENTER_NAME, "Enter name");
        save = first(save, saveButton, SAVE, "Save");
        // accept counts as a name for OK and outranks okButton and OK.
        ok = first(ok, accept, okButton, OK, "OK");
        // A new joined text needs a line here with its own name first and an English literal last;
        // without the literal, first can return null for it.
        cancel = first(cancel, cancelButton, CANCEL, "Cancel");
    }
}
