/*
 * Danish text for the caller ID screens, settings and dialogs. It is set into the inherited
 * BaseStrings fields by a protected constructor, so only this package or subclasses can create it.
 * The placeholders %s, ### and ##1 stay exactly as written inside the Danish sentences.
 */
package app.calls;

public final class DanishStrings extends BaseStrings {

    protected DanishStrings(){
        newFeatureTitle = "Ny funktion til nummervisning";
        tryCallerIdPrompt = "Prøv nummervisning";
        noThanks = "Nej tak";
        // %s is a Java format specifier. If the value goes through String.format with one
        // argument, that argument fills this spot, and any literal percent sign would then have to
        // be written as %%.
        newFeatureDescription = "Ny funktion giver %s mulighed for at identificere opkald for dig";
        allow = "Tillad";
        deny = "Afvis";
        spamCaller = "SPAM-nummer";
        searchResult = "Søgeresultat";
        unknownContact = "Ukendt kontakt";
        writeEmail = "Skriv en e-mail";
        setReminder = "Indstil en påmindelse";
        removeAds = "Slut med reklamer";
        contactViaWhatsapp = "Kontakt via Whatsapp";
        contactViaSkype = "Kontakt via Skype";
        searchOnGoogle = "Søg på Google";
        warnFriends = "Advar dine venner";
        alternatives = "Alternativer";
        details = "Detaljer";
        sponsored = "Sponsoreret";
        install = "Installer";
        endCall = "ASLUT OPKALD";
        identifyContact = "Identificer kontakt";
        enterName = "Indtast navn";
        cancel = "Annuller";
        reminder = "Påmindelse";
        // The ### marker is left untranslated. It sits where the inserted text belongs in the
        // Danish word order.
        callBackLater = "Ring tilbage ###";
        avoidSpamCalls = "Undgå Spam-opkald";
        // Two literals joined with + make one value. The \n\n blank line separates the sentence
        // holding the ### marker from the blocking tip. The escaped quotes put the feature name in
        // quotation marks.
        spamSmsTemplate = "Hej, jeg ville bare sige, at jeg modtager spam-opkald fra dette nummer: ###"+
                "\n\nHvis du vil blokere almindeligere spam-opkald, så hent CIA-app'en og brug \"Bloker almindelige spammere\"-funktionen.";
        // Like the spam template, this is two paragraphs in one value. The second paragraph ends
        // with a trailing space, so anything appended follows a space.
        shareContactTemplate = "Hej, jeg vil dele denne kontakt med dig. Klik på vedhæftningen for at gemme kontakten."+
                "\n\nHent CIA for at identificere ukendte numre ";
        contactSuggestion = "Kontaktforslag";
        back = "Fortryd";
        numberBlocked = "Nummeret er blokeret";
        numberUnblocked = "Nummeret er ikke længere blokeret";
        reminderSet = "Påmindelse er indstillet";
        chooseTime = "Vælg et tidspunkt";
        fiveMinutes = "5 minutter";
        thirtyMinutes = "30 minutter";
        oneHour = "1 time";
        customTime = "Brugerindstillet tid";
        cannotTalkCallLater = "Kan ikke snakke nu, ringer senere";
        cannotTalkTextMe = "Kan ikke snakke nu, skriv til mig";
        onMyWay = "Er på vej...";
        customMessage = "Brugerindstillet besked";
        sms = "SMS";
        remove = "Træk";
        // dismiss has the same text, "Afvis", as deny.
        dismiss = "Afvis";
        blockConfirm = "Er du sikker på, at du vil blokere denne kontakt?";
        noSearchResults = "Der var ingen resultater på grund af dårlig netværksdækning.";
        privateNumber = "Privat nummer...";
        searching = "Søger...";
        callEnded = "Opkald gennemført";
        missedCallNotAnswered = "Intet svar";
        next = "Andet";
        redial = "Ring igen";
        callNow = "Ring nu!";
        save = "Gem";
        // Uses ##1 rather than ###, so this value has its own marker.
        missedCallWithNumber = "Ubesvaret opkald hos: ##1";
        contactSaved = "Kontakt gemt";
        newContact = "Ny kontakt";
        send = "Send";
        foundIn = "Fundet i";
        foundInContacts = "Fundet i kontakter";
        writeReviewOptional = "Skriv en bedømmelse (ikke obligatorisk)";
        writeReview = "Skriv en bedømmelse";
        ratingSent = "Bedømmelse sendt";
        rateCompany = "Bedøm denne virksomhed";
        // Lowercase forms such as settingsLower and settingsOpen read as words inside a longer
        // sentence, not as titles.
        settingsLower = "indstillinger";
        callerIdSettings = "Caller-ID indstillinger";
        missedCall = "Ubesvaret opkald";
        missedCallDescription = "Caller-ID efter et ubesvaret opkald med flere muligheder for håndtere kontaktoplysninger.";
        endedCall = "Gennemført opkald";
        endedCallDescription = "Caller-ID efter gennemført opkald med flere muligheder for håndtere kontaktoplysninger.";
        // Same text as missedCallNotAnswered, but kept as its own field.
        unansweredCall = "Intet svar";
        unansweredCallDescription = "Caller-ID efter ubesvaret opkald med med flere muligheder for håndtere kontaktoplysninger.";
        realtimeCallerIdDescription = "Real time Caller-ID";
        identifyCallerDescription = "Identificér numre - selv dem som ikke er på din kontaktliste.";
        nextButton = "Ekstra";
        showCallerIdInContacts = "Vis caller-ID for kontakter i telefonbogen";
        placeRealtimeCallerId = "Placering af real time caller-ID";
        placement = "Placering";
        // The trailing space in "Top " is part of the value, unlike middle and bottom.
        top = "Top ";
        middle = "Midten";
        bottom = "Bund";
        about = "Om";
        termsPrivacyLine = "Læs betingelserne for brug og privatliv";
        version = "Version";
        currentScreen = "Nuværende skærm";
        changesTakeEffect = "Ændringer vil træde i kraft om få minutter";
        attention = "Bemærk venligst";
        realtimeNeedsOtherFeature = "Real time caller-ID kan kun være aktiv med mindst én anden aktiveret caller-ID-indstilling.";
        unknownCaller = "Ukendt nummer";
        callerIdAfterUnknownCall = "Caller-ID efter opkald fra et nummer, som ikke findes på din kontaktliste, med flere muligheder for at håndtere kontaktoplysninger.";
        freeCallerId = "Gratis Caller-ID";
        // Starts with a lowercase verb, so it reads as the rest of a sentence whose subject comes
        // before it. Paragraphs are split by \n\n.
        callerIdNowAvailable = "har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er på din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldstændig justere det efter dine præferencer.\n\nAktivér/deaktivér caller-ID i indstillinger når som helst.\n\nLæs betingelserne for brug og privatliv";
        // Same opening as callerIdNowAvailable. The closing paragraphs state the EULA and privacy
        // terms instead of pointing to them.
        callerIdNowAvailableEula = "har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er på din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldstændig justere det efter dine præferencer.\n\nNår du bruger denne service, erklærer du dig enig i EULA- og Anonymitetspolitikken (inklusive information om cookies).\n\nHvis du ikke er enig, så deaktiver venligst Caller-ID i indstillingerne.";
        settingsOpen = "indstillingerne";
        openInApp = "Gå til app'en";
        block = "Bloker";
        blocked = "Blokeret";
        // Fully uppercase, like endCall and saveUpper, so the capitals are carried by the value
        // itself.
        map = "KORT";
        iDontLikeThis = "SYNES GODT OM";

        // Same text as unknownContact, but a separate field, so each can be changed on its own.
        unknownContactLabel = "Ukendt kontakt";
        editPhoneInfo = "Rediger information for telefonnummer:";
        helpIdentify = "Hjælp andre med at identificere dette nummer";
        sureHappyToHelp = "Ja - jeg vil gerne hjælpe!";
        thanksForHelp = "Tak for hjælpen!";

        workNumber = "Forretningsnummer";
        category = "Kategori";
        businessName = "Forretningsnavn";
        saveUpper = "GEM";
        firstName = "Fornavn";
        lastName = "Efternavn";
        address = "Adresse";
        zip = "Postnummer";
        city = "By";
        fillAllFields = "Udfyld venlist alle felter";
        dontShowForNumber = "Vis ikke denne skærm igen for dette nummer";
        overlayPermission = "Overlapningstilladelse";
        // Two sentences in one value with no line break between them.
        overlayPermissionText = "For at bruge den gratis caller ID-funktion, skal vi bede dig om overlapningstilladelsen. Når du har aktiveret tilladelsen, så bare tryk på tilbage";
        ok = "Okay";
        permissionExplanation = "Forklaring af tilladelser";
        permissionsNeeded = "For at kunne bruge alle appfunktioner er følgende tilladelser påkrævede:";
        changesSaved = "Ændringer gemt";
        useLocationForSearch = "Brug din placering til at forbedre dine søgeresultater";
        allPermissionsNeeded = "For at aktivere Caller ID-funktioner skal du give alle tilladelser. Vil du ændre tilladelsesindstillinger?";
        enableAnotherCallerId = "Aktivér venligst mindst én til Caller ID-skærm for at bruge denne funktion";
        // Last field set here. Any BaseStrings field not assigned in this constructor keeps
        // whatever value BaseStrings gives it.
        dontAskAgain = "Spørg ikke igen";
    }

}
