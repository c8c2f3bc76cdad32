/*
 * Fills the inherited BaseStrings text fields with Slovene text for the caller-ID screens,
 * settings, reminders, SMS templates and permission prompts. All work happens in the constructor,
 * which assigns each field once. Any field it does not assign keeps whatever BaseStrings gives it.
 * Because the class is final and the constructor protected, only code in this package can create
 * it.
 */
package app.calls;

public final class SloveneStrings extends BaseStrings {
    protected SloveneStrings ()
    {
        titleCallerId = "Nova funkcija ID klicatelja";
        tryCallerIdButton = "Preizkusi jo";
        noThanks = "Ne, hvala";
        // Holds one %s format specifier, the same as the Turkish table, so the same
        // single-argument substitution fits both; keep exactly one when editing.
        callerIdDescription = "Nova funkcija omogoča aplikaciji %s, da za vas prepozna klicatelja";
        allowButton = "Dovoli" ;
        denyButton = "Zavrni";
        spamLabel = "NEŽELEN klicatelj";
        searchResultLabel = "Rezultati iskanja";
        unknownContact = "Neznan stik";	
        writeEmail = "Napiši e-pošto";
        setReminder = "Nastavi opomnik";
        getRidOfAds = "Odstrani oglase";
        contactWhatsapp = "Kontaktiraj prek Whatsapp";
        contactSkype = "Kontaktiraj prek Skypa";
        searchGoogle = "Poišči na Googlu";		
        notifyFriends = "Opozori prijatelje";
        alternatives = "Druge možnosti";
        details = "Podrobnosti";
        patronizedLabel = "Sponzorirano";
        install = "Namesti";
        endCall = "KONČAJ KLIC";
        identifyContact = "Prepoznaj stik";
        enterName = "Vnesi ime";
        cancel = "Prekliči";
        reminder = "Opomnik";
        // The ### token also appears in the Turkish table and must stay verbatim when this text is
        // edited.
        callBackMessage = "Vrni klic ###";
        avoidSpamTitle = "Izogni se neželenim klicem";
        // Contains the ### token, a blank line written as \n\n, and escaped double quotes around
        // the feature name, matching the layout of the Turkish version.
        spamReportSms = "Zdravo, želel sem te obvestiti, da prejemam neželene klice za številko : ### \n\nČe želite blokirati pogoste neželene klicatelje, prenesite aplikacijo CIA in uporabite funkcijo \"Block Common Spammers\" (Blokiraj pogoste neželene klicatelje).";
        // Ends right at the colon with no trailing space, whereas the Turkish text ends with a
        // colon and a space, so anything appended sits directly against it.
        shareContactSms = "Zdravo, s teboj želim deliti ta stik. Klikni na priponko, če ga želiš shraniti.\n\nZa prepoznavanje neznanih številk prenesi aplikacijo CIA:";
        contactSuggestion = "Predlagan stik";
        undo = "Razveljavi";
        numberBlocked = "Številka je blokirana";
        numberUnblocked = "Številka je deblokirana";
        reminderSet = "Opomnik je nastavljen";
        chooseTime = "Izberi čas";
        // These durations are display labels only; nothing in this constructor parses the numbers.
        fiveMinutes= "5 minut";
        thirtyMinutes = "30 minut";
        oneHour = "1 ura";
        customTime = "Poljubni čas";
        cantTalkCallLater = "Trenutno ne morem govoriti, te pokličem nazaj.";
        cantTalkSendSms = "Trenutno ne morem govoriti, pošlji sporočilo";
        onMyWay = "Prihajam ...";
        customMessage = "Poljubno sporočilo";
        sms = "SMS";
        drag ="Potegni";
        dismiss = "Spusti";
        confirmBlockContact = "Ali ste prepričani, da želite blokirati ta stik?";
        noResultsLowCoverage = "Ni rezultatov zaradi slabe omrežne pokritosti.";
        privateNumber = "Zasebna številka ...";
        searching = "Iskanje ...";
        callCompleted = "Klic končan";
        noAnswer = "Ni odgovora";
        other = "Drugo";
        callAgain = "Ponovno klicanje";
        callNow = "Pokliči zdaj!";
        save = "Shrani";
        // Uses the ##1 token rather than ###, so the two placeholder kinds stay distinct and each
        // text must keep its own.
        missedCallAt = "Neodgovorjen klic: ##1";
        contactSaved = "Kontakt shranjen";
        newContact = "Nov kontakt";
        send = "Pošlji";
        foundIn = "Najdeno v";
        foundInContacts = "Najdeno v kontaktih";
        writeReviewOptional = "Napiši recenzijo (opcijsko)";
        writeReview = "Napiši recenzijo";
        reviewSent = "Ocena poslana";
        rateBusiness = "Oceni podjetje";
        // settingsLabel and settingsTitle hold identical text here, as they do in the Turkish
        // table.
        settingsLabel = "nastavitvah";
        callerIdSettings = "Nastavitve ID klica";
        missedCall = "Zgrešen klic";
        missedCallDescription = "ID klica po zgrešenem klicu z več možnostmi obdelovanja kontaktnih podatkov.";
        outgoingCall = "Klic zaključen";
        outgoingCallDescription = "ID klica po zaključenem klicu z več možnostmi obdelovanja kontaktnih podatkov.";
        noAnswerLabel = "Ni odgovora";
        noAnswerDescription = "ID klica po neodgovorjenem klicu z več možnostmi obdelovanja kontaktnih podatkov.";
        realtimeCallerId = "ID klica v živo";
        realtimeCallerIdDescription = "Identifikacija klica - tudi kontaktov, ki jih nimate na seznamu.";
        extras = "Dodatno";
        showCallerIdForContacts = "Prikaži ID klica za kontakte v telefonskem imeniku";
        realtimePosition = "Postavitev ID klica v živo";
        position = "Postavitev";
        top = "Zgornja stran";
        center = "Središče";
        bottom = "Spodnja stran";
        about = "O";
        readTerms = "Preberite pogoje uporabe in zasebnosti";
        version = "Različica";
        currentScreen = "Trenutni zaslon";
        changesApplyShortly = "Spremembe bodo uveljavljene čez nekaj minut";
        keepInMind = "Pomnite";
        realtimeRequiresOther = "ID klica v živo je lahko aktiven le z najmanj eno aktivirano dodatno funkcijo drugega klica.";
        unknownCaller = "Neznan klicatelj";
        unknownCallerDescription = "ID klica po klicu številke, ki ni v vašem seznamu stikov, z več možnostmi obdelovanja kontaktnih podatkov.";
        freeCallerId = "Brezplačni ID klica";
        // Begins in lower case with no subject, like its Turkish counterpart, and separates
        // paragraphs with blank lines.
        freeCallerIdDescription = "sedaj ima brezplačni ID klica. Za vas bo prepoznal, kdo kliče - tudi, če kontakta nimate na seznamu. ID klica bo prikazan kot pojavno okence po klicih, lahko pa ga tudi popolnoma prilagodite.\n\nKadarkoli lahko omogočite/onemogočite ID klica v nastavitvah.\n\nPreberite pogoje uporabe in zasebnosti";
        settingsTitle = "nastavitvah";
        // Blank lines separate every paragraph here, including the last sentence, which the
        // Turkish version joins to the previous one.
        freeCallerIdEulaText = "sedaj ima brezplačni ID klica. Za vas bo prepoznal, kdo kliče - tudi, če kontakta nimate na seznamu. ID klica bo prikazan kot pojavno okence po klicih, lahko pa ga tudi popolnoma prilagodite.\n\nZ uporabo te storitve se strinjate z EULA in Pravilnikom o zasebnosti (vključuje informacije o piškotkih).\n\nČe se ne strinjate, onemogočite ID klica (Caller ID) v nastavitvah.";
        // goToApp is assigned here but not in the Turkish table, where it keeps its BaseStrings
        // value.
        goToApp = "Pojdi v aplikacijo";
        block = "Blokiraj";
        map = "NAČRT";
        like = "VŠEČ";
        unknownContactLabel = "Neznan kontakt";
        editInfoForNumber = "Uredi informacije za tel. številko:";
        helpOthers = "Pomagajte drugim, da prepoznajo to številko";
        sureHelp = "Seveda - z veseljem pomagam!";
        thanksForHelping = "Hvala za pomoč!";
        businessNumber = "Poslovna številka";
        category = "Kategorija";
        businessName = "Poslovno ime";
        saveUpper = "SHRANI";
        firstName = "Ime";
        lastName = "Priimek";
        address = "Naslov";
        postalCode = "Poštna št.";
        city = "Mesto";
        fillAllFields = "Izpolnite vsa polja";
        dontShowAgainForNumber =  "Ne prikaži več zaslona za to številko";
        accept = "V redu";
        permissionsRequired = "Če želite uporabljati vse funkcije aplikacije, so potrebna naslednja dovoljenja:";
        permissionsExplained = "Razlaga dovoljenj";
        overlayPermission = "Dovoljenje za prekrivanje";
        overlayPermissionDescription = "Če želite uporabljati brezplačno funkcijo ID klicatelja, morate odobriti dovoljenje za prekrivanje. Ko ste ga odobrili, samo pritisnite nazaj.";
        changesSaved = "Spremembe shranjene";
        useLocationForSearch = "Uporabite svojo lokacijo in izboljšajte rezultate iskanja";
        allPermissionsRequired = "Če želite omogočiti funkcije ID klica, morate odobriti vsa dovoljenja. Ali želite spremeniti nastavitve za dovoljenja?";
        enableAtLeastOneScreen = "Omogočite vsaj še en zaslon ID klica za uporabo te funkcije";
        dontAskAgain = "Ne vprašaj več";
    }
}
