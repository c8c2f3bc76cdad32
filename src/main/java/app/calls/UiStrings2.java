/*
 * Sets the inherited text fields to Polish wording in a single constructor, giving one set of
 * strings for the caller ID screens, settings, reminders, feedback and permission prompts. The
 * constructor is protected and the class is final, so only code in the app.calls package can
 * create an instance. Field names say where each string is shown, and the values are the display
 * text itself. Several values contain literal markers (%s, ###, ##1) that are kept exactly as
 * written and are not filled in by this class.
 */
package app.calls;

public final class UiStrings2 extends app.calls.BaseStrings {
    protected UiStrings2() {
        this.featureTitle = "Nowa funkcja identyfikacji numerów";
        this.checkNumberButton = "Sprawdź numer";
        this.declineButton = "Nie, dziękuję";
        this.featureDescription = "Nowa funkcja pozwala aplikacji %s sprawdza\u0107 numery";
        this.allowButton = "Pozwól";
        this.denyButton = "Zabroń";
        // Kept as the English word.
        this.spammerLabel = "Spammer";
        this.searchResultLabel = "Wynik wyszukiwania";
        this.unknownContactLabel = "Nieznany kontakt";
        this.emailAction = "Napisz e-mail";
        this.reminderAction = "Ustaw przypomnienie";
        this.removeAdsAction = "Pozbądź się reklam";
        this.whatsAppAction = "Skontaktuj się w WhatsApp";
        this.skypeAction = "Skontaktuj się na Skype";
        this.googleSearchAction = "Wyszukaj w Google";
        this.warnFriendsAction = "Ostrzeż znajomych";
        this.alternativesLabel = "Alternatywy";
        this.detailsLabel = "Szczegóły";
        this.sponsoredLabel = "Sponsorowane";
        this.installButton = "Instaluj";
        // The text is upper case in the string itself, not through styling.
        this.endCallButton = "ZAKOŃCZ POŁĄCZENIE";
        this.identifyContactButton = "Identyfikuj kontakt";
        this.enterNameHint = "Wpisz nazwę";
        this.cancelButton = "Anuluj";
        this.reminderTitle = "Przypomnienie";
        // Means "Call back ###"; the ### marker is left in the text verbatim.
        this.callBackMessage = "Oddzwoń ###";
        this.avoidSpammersTitle = "Unikaj spammerów";
        // \n\n separates the warning from the advice paragraph, and the same ### marker stands
        // where the text refers to the number.
        this.spammerWarningMessage = "Hej, otrzymuję niechciane połączenia z tego numeru: ###\n\nJeżeli chcesz zablokować znanych spammerów pobierz aplikację CIA i użyj funkcji \"Blokuj znanych spammerów\".";
        // Ends with a colon and a trailing space, so anything appended directly after it reads as
        // a continuation.
        this.shareContactMessage = "Hej, piszę żeby udostępnić Ci ten kontakt. Kliknij załącznik by go zapisać.\n\nPobierz aplikację CIA identyfikującą nieznane numery: ";
        this.contactSuggestionsTitle = "Propozycje kontaktu";
        this.undoButton = "Cofnij";
        this.numberBlockedMessage = "Numer jest zablokowany";
        this.numberUnblockedMessage = "Numer jest odblokowany";
        this.reminderSetMessage = "Ustawiono przypomnienie";
        this.chooseTimeTitle = "Wybierz czas";
        // Time choices for a reminder; the numbers are part of the display text and are not parsed
        // here.
        this.fiveMinutesOption = "5 minut";
        this.thirtyMinutesOption = "30 minut";
        this.oneHourOption = "1 godzina";
        this.otherTimeOption = "Inny czas";
        this.busyCallBackText = "Teraz nie mogę rozmawiać, oddzwonię później";
        this.busySmsText = "Teraz nie mogę rozmawiać, napisz SMSa";
        // The ellipsis is written as three dots, not as a single character.
        this.onMyWayText = "Już jadę...";
        this.customMessageOption = "Własna wiadomość";
        this.smsOption = "SMS";
        this.dragHint = "Przeciągnij";
        this.dismissButton = "Odrzuć";
        this.confirmBlockText = "Na pewno chcesz zablokować ten kontakt?";
        this.noNetworkResultsMessage = "Brak wyników ze względu na słaby zasięg sieci.";
        this.privateNumberLabel = "Numer prywatny...";
        this.searchingLabel = "Szukanie...";
        this.callEndedTitle = "Rozmowa zakończona";
        this.noAnswerTitle = "Brak odpowiedzi";
        this.otherOption = "Inne";
        this.callAgainButton = "Zadzwoń ponownie";
        this.callNowButton = "Zadzwoń teraz!";
        this.saveButton = "Zapisz";
        // ##1 is a different marker from ###; it sits where the time of the missed call belongs.
        this.missedCallAtLabel = "Nieodebrane połączenie o: ##1";
        this.contactSavedMessage = "Kontakt zapisany";
        this.newContactTitle = "Nowy Kontakt";
        this.sendButton = "Wyślij";
        this.foundInLabel = "Znaleziono w";
        this.foundInContactsLabel = "Znaleziono w kontaktach";
        this.feedbackOptionalHint = "Napisz opinię (opcjonalne)";
        this.feedbackHint = "Napisz opinię";
        this.feedbackSentMessage = "Opinia wysłana";
        this.rateCompanyTitle = "Oceń tą firmę";
        this.settingsLabel = "ustawienia";
        this.callerIdSettingsTitle = "Ustawienia Identyfikatora Dzwoniącego";
        this.missedCallTitle = "Nieodebrane połączenie";
        this.missedCallDescription = "Identyfikator dzwoniącego po nieodebranym połączeniu z wieloma opcjami dalszych działań na kontakcie.";
        // Same wording as callEndedTitle, and noAnswerFeatureTitle below repeats noAnswerTitle.
        this.callEndedFeatureTitle = "Rozmowa zakończona";
        this.callEndedFeatureDescription = "Identyfikator dzwoniącego po zakończonej rozmowie z wieloma opcjami dalszych działań na kontakcie.";
        this.noAnswerFeatureTitle = "Brak odpowiedzi";
        this.missedCallFeatureDescription = "Identyfikator dzwoniącego po nieodebranej rozmowie z wieloma opcjami dalszych działań na kontakcie.";
        this.realTimeCallerIdTitle = "Identyfikator dzwoniącego w czasie rzeczywistym";
        this.realTimeCallerIdDescription = "Identyfikuj osoby dzwoniące - nawet te, których nie masz na liście kontaktów.";
        this.addonsTitle = "Dodatki";
        this.showCallerIdForContactsDescription = "Pokazuj identyfikator dzwoniącego dla kontaktów z książki telefonicznej.";
        this.realTimeCallerIdPlacement = "Umieszczenie identyfikatora dzwoniącego w czasie rzeczywistym";
        this.orderLabel = "Zamówienie";
        // Position choices for top, middle and bottom.
        this.topOption = "Góra";
        this.middleOption = "Środek";
        this.bottomOption = "Dół";
        this.aboutUsTitle = "O nas";
        this.termsAndPrivacyLink = "Przeczytaj Warunki Używania oraz Prywatności";
        this.versionLabel = "Wersja";
        this.currentScreenLabel = "Bieżący ekran";
        this.changesDelayNotice = "Zmiany zostaną wykonane w przeciągu kilku minut";
        this.warningTitle = "Uwaga";
        // realTimeCallerIdRequiresOtherNote and freeCallerIdTitle are the two fields
        // CallerIdInfoDialog reads for its body and heading.
        this.realTimeCallerIdRequiresOtherNote = "Identyfikator dzwoniącego w czasie rzeczywistym może być aktywny tylko z przynajmniej jeszcze jedną opcją identyfikatora dzwoniącego.";
        this.unknownNumberLabel = "Nieznany numer";
        this.nonContactCallerIdDescription = "Identyfikator dzwoniącego po połączeniu od numeru spoza listy kontaktów z wieloma opcjami dalszych działań na kontakcie.";
        this.freeCallerIdTitle = "Darmowy Identyfikator Dzwoniącego";
        // Starts with a lower-case verb ("now has ..."), so it reads as the rest of a sentence
        // whose subject comes before it; paragraphs are split with \n\n.
        this.freeCallerIdDescription = "teraz ma darmowy identyfikator dzwoniącego. Zidentyfikuje on dla Ciebie osoby dzwoniące - nawet te, których nie masz na swojej liście kontaktów. Identyfikator Dzwoniącego wyświetli się jako pop-up po rozmowach i możesz go w pełni przystosować do swoich preferencji.\n\nWłącz/wyłącz identyfikator dzwoniącego w ustawieniach w dowolnym momencie.\n\nPrzeczytaj Warunki Używania oraz Prywatności";
        // Same text as settingsLabel, also in lower case.
        this.settingsButton = "ustawienia";
        // Shares its first paragraph with freeCallerIdDescription; the later paragraphs add the
        // consent to the EULA and the privacy policy.
        this.freeCallerIdEulaDescription = "teraz ma darmowy identyfikator dzwoniącego. Zidentyfikuje on dla Ciebie osoby dzwoniące - nawet te, których nie masz na swojej liście kontaktów. Identyfikator Dzwoniącego wyświetli się jako pop-up po rozmowach i możesz go w pełni przystosować do swoich preferencji.\n\nKorzystając z niniejszej usługi wyrażasz zgodę na Licencję Użytkownika (EULA) oraz Politykę Prywatności (zawiera informacje na temat cookies).\n\nJeżeli nie wyrażasz zgody, wyłącz identyfikację numeru dzwoniącego w ustawieniach.";
        this.goToAppButton = "Idź do aplikacji";
        this.blockButton = "Zablokuj";
        this.mapButton = "MAPA";
        this.likeButton = "POLUB";
        // Same text as unknownContactLabel.
        this.unknownContactTitle = "Nieznany kontakt";
        this.editPhoneInfoTitle = "Edytuj informacje dla numeru telefonu:";
        this.helpIdentifyNumberPrompt = "Pomóż innym zidentyfikować ten numer";
        this.helpYesOption = "Jasne - chętnie pomogę!";
        this.thanksForHelpMessage = "Dziękujemy za pomoc!";
        this.businessNumberLabel = "Numer firmowy";
        this.categoryLabel = "Kategoria";
        this.companyNameLabel = "Nazwa firmy";
        this.saveUpperButton = "ZAPISZ";
        this.firstNameLabel = "Imię";
        this.lastNameLabel = "Nazwisko";
        this.addressLabel = "Adres";
        this.postalCodeLabel = "Kod pocztowy";
        this.cityLabel = "Miasto";
        this.fillFieldsMessage = "Proszę, uzupełnij pola.";
        this.doNotShowAgainForNumber = "Nie pokazuj tego ekranu ponownie dla tego numeru";
        // Plain "OK"; CallerIdInfoDialog takes its OK label from android.R.string.ok instead.
        this.okButton = "OK";
        this.permissionsNeededMessage = "Poniższe uprawnienia są potrzebne do korzystania ze wszystkich funkcji aplikacji:";
        this.permissionExplanationTitle = "Wyjaśnienie uprawnień";
        this.overlayPermissionTitle = "Zezwolenie na rysowanie na innych aplikacjach";
        // Uses Polish „ ” quotation marks around the word for "back".
        this.overlayPermissionDescription = "Aby móc korzystać z darmowej funkcji identyfikowania dzwoniących, wymagane jest zezwolenie na rysowanie na innych aplikacjach. Po włączeniu uprawnienia naciśnij przycisk „wstecz”.";
        this.changesSavedMessage = "Zmiany zapisano";
        this.useLocationForSearchHint = "Skorzystaj z lokalizacji by poprawić wyniki wyszukiwania";
        this.allPermissionsRequiredMessage = "Aby uruchomić funkcję identyfikacji połączeń musisz udzielić wszystkich pozwoleń. Czy chcesz zmienić ustawienia pozwoleń?";
        this.enableAtLeastOneScreenMessage = "Włącz jeszcze przynajmniej jeden ekran identyfikacji połączeń, by móc skorzystać z tej funkcji.";
        // The last field set; the text means "Don't ask again".
        this.doNotAskAgainButton = "Nie pytaj ponownie";
    }
}
