/*
 * Fills the text fields inherited from BaseStrings with Czech texts for the caller identification
 * screens, settings, reminders, permission prompts and share messages. All the work happens in the
 * constructor, which only assigns string literals, so nothing is computed or read at run time.
 * Code that holds an instance reads these base fields to show the texts.
 */
package app.calls;

/**
 * The class is final and declares no fields of its own, so every name assigned below must exist in
 * BaseStrings; adding a text means adding the field there first.
 */
public final class CallerIdStrings extends BaseStrings {

	/**
	 * Protected on a final class means only code in the app.calls package can create an instance.
	 */
	protected CallerIdStrings()
	{
		newFeatureTitle = "Nová funkce Caller ID";
		tryCallerIdPrompt = "Vyzkoušejte Caller ID";
		noThanks = "Ne, děkuji";
		// The text holds one %s slot, so it must go through a formatter that supplies one string
		// argument; shown as is, the %s would appear literally.
		newFeatureDescription = "Nová funkce umožní %s rozpoznat volajícího";
		allow = "Povolit";
		deny = "Zamítnout";
		spamCaller = "SPAM volající";
		searchResult = "Výsledek vyhledávání";
		unknownContact = "Neznámý kontakt";
		writeEmail = "Napsat email";
		setReminder = "Nastavit připomenutí";
		removeAds = "Zbavte se reklam";
		contactViaWhatsapp = "Kontakt přes Whatsapp";
		contactViaSkype = "Kontakt přes Skype";
		searchOnGoogle = "Vyhledat na Google";
		warnFriends = "Varujte své přátele";
		alternatives = "Alternativy";
		details = "Podrobnosti";
		sponsored = "Sponzorováno";
		install = "Instalovat";
		endCall = "UKONČIT HOVOR";
		identifyContact = "Identifikujte kontakt";
		enterName = "Zadejte jméno";
		cancel = "Zrušit";
		reminder = "Připomenutí";
		// To Java, ### is plain text and not a format specifier, so any replacement must be done
		// by the code that shows this string; keep the marker unchanged when editing the
		// translation.
		callBackLater = "Zavolat zpět ###";
		avoidSpamCalls = "Vyhněte se spam hovorům";
		// The \n\n gives a blank line between the two paragraphs, and the escaped quotes put
		// literal quote marks around the feature name; the ### marker is plain text, as in
		// callBackLater.
		spamSmsTemplate = "Ahoj, chtěl(a) jsem Ti jen dát vědět, že dostávám spam hovor z čísla: ### \n\nPokud chceš známé spammery blokovat, stáhni si aplikaci CIA a použij funkci \"Blokovat známé spammery\".";
		shareContactTemplate = "Ahoj, chtěl(a) bych s Tebou sdílet tento kontakt. Pro uložení kontaktu klikni na přílohu.\n\nPro identifikaci neznámých čísel si stáhni aplikaci CIA:";
		contactSuggestion = "Návrh kontaktu";
		back = "Zpět";
		numberBlocked = "Číslo je blokováno";
		numberUnblocked = "Číslo je odblokováno";
		reminderSet = "Připomenutí nastaveno";
		chooseTime = "Zvolte si čas";
		// These three time options are display labels only; this class attaches no duration value
		// to them.
		fiveMinutes = "5 minut";
		thirtyMinutes = "30 minut";
		oneHour = "1 hodina";
		customTime = "Vlastní čas";
		cannotTalkCallLater = "V tuto chvíli nemohu hovořit, zavolám Vám později";
		cannotTalkTextMe = "V tuto chvíli nemohu hovořit, napište mi textovou zprávu";
		onMyWay = "Jsem na cestě...";
		customMessage = "Vlastní vzkaz";
		sms = "SMS";
		remove = "Táhnout";
		dismiss = "Propustit";
		blockConfirm = "Určitě chcete blokovat tento kontakt?";
		noSearchResults = "Nenašly se žádné výsledky kvůli slabému signálu.";
		privateNumber = "Soukromé číslo...";
		searching = "Vyhledávání";
		callEnded = "Hovor ukončen";
		missedCallNotAnswered = "Volaný hovor nepřijal";
		// next and nextButton carry the same text but are separate fields, so either one can be
		// reworded without changing the other.
		next = "Další";
		redial = "Vytočit znovu";
		callNow = "Zavolat hned!";
		// saveUpper further down is a separate upper-case variant, so the two need to be updated
		// together if the wording changes.
		save = "Uložit";
		// Unlike the ### markers elsewhere, this one ends in a 1; it is plain text too and must
		// stay as written.
		missedCallWithNumber = "Zmeškaný hovor: ##1";
		contactSaved = "Kontakt uložen";
		newContact = "Nový kontakt";
		send = "Odeslat";
		foundIn = "Nalezeno v";
		foundInContacts = "Nalezeno v kontaktech";
		writeReviewOptional = "Napsat recenzi (nepovinné)";
		writeReview = "Napsat recenzi";
		ratingSent = "Hodnocení odesláno";
		rateCompany = "Hodnotit tuto společnost";
		settingsLower = "nastavení";
		callerIdSettings = "Nastavení Caller ID";
		missedCall = "Zmeškaný hovor";
		missedCallDescription = "Caller ID po zmeškaném hovoru s několika možnostmi naložení s kontaktní informací.";
		endedCall = "Ukončený hovor";
		endedCallDescription = "Calller ID po ukončení hovoru s několika možnostmi naložení s kontaktní informací.";
		unansweredCall = "Volaný hovor nepřijal";
		unansweredCallDescription = "Caller ID po nepřijatém hovoru s několika možnostmi naložení s kontaktní informací.";
		realtimeCallerIdDescription = "Caller ID v reálném čase.";
		identifyCallerDescription = "Identifikujte volajícího - i ty, které nemáte ve svém seznamu.";
		nextButton = "Další";
		showCallerIdInContacts = "Zobrazit Caller ID u kontaktů v telefonním seznamu";
		placeRealtimeCallerId = "Umístění Caller ID v reálném čase";
		placement = "Umístění";
		top = "Nahoře";
		middle = "Uprostřed";
		bottom = "Dole";
		about = "O";
		termsPrivacyLine = "Přečtěte si Podmínky používání a ochrany osobních údajů";
		version = "Verze";
		currentScreen = "Aktuální obrazovka";
		changesTakeEffect = "Změny se projeví za několik minut";
		attention = "Upozorňujeme";
		// This text and enableAnotherCallerId state the same rule, that real-time Caller ID needs
		// at least one other Caller ID screen switched on, so both should change together if the
		// rule is reworded.
		realtimeNeedsOtherFeature = "Caller ID v reálném čase může být aktivní jen s minimálně jednou další aktivovanou funkcí Caller ID.";
		unknownCaller = "Neznámý volající";
		callerIdAfterUnknownCall = "Caller ID po zavolání z čísla, které není ve vašem seznamu kontaktů, s několika možnostmi naložení s kontaktní informací.";
		freeCallerId = "Caller ID zdarma";
		// The text starts with a verb and no subject, so the sentence is only complete when
		// something is placed in front of it. The EULA variant below starts the same way.
		callerIdNowAvailable = "má nyní funkci Caller ID. Identifikuje za vás volajícího včetně těch, kteří nejsou ve vašem seznamu. Caller ID se zobrazí jako vyskakovací okno po hovoru a můžete si jej upravovat zcela podle vašich potřeb.\n\nZobrazování Caller ID můžete kdykoliv povolit/zakázat v nastavení.\n\nPřečtěte si Podmínky používání a ochrany osobních údajů";
		callerIdNowAvailableEula = "má nyní funkci Caller ID. Identifikuje za vás volajícího včetně těch, kteří nejsou ve vašem seznamu. Caller ID se zobrazí jako vyskakovací okno po hovoru a můžete si jej upravovat zcela podle vašich potřeb.\n\nPoužíváním této služby vyjadřujete souhlas s EULA a Zásadami ochrany osobních údajů (obsahují informace o cookies).\n\nPokud s nimi nesouhlasíte, zablokujte prosím Caller ID v nastavení.";
		settingsOpen = "nastavení";
		openInApp = "Přejít do aplikace";
		block = "Blokovat";
		map = "MAPA";
		iDontLikeThis = "TO SE MI LÍBÍ";
		unknownContactLabel = "Neznámý kontakt";
		editPhoneInfo = "Editovat info o telefonním čísle:";
		helpIdentify = "Pomozte ostatním identifikovat toto číslo";
		sureHappyToHelp = "Jistě - rád(a) pomohu!";
		thanksForHelp = "Díky za pomoc!";
		workNumber = "Pracovní číslo";
		category = "Kategorie";
		businessName = "Obchodní jméno";
		saveUpper = "ULOŽIT";
		firstName = "Křestní jméno";
		lastName = "Příjmení";
		address = "Adresa";
		zip = "PSČ";
		city = "Město";
		fillAllFields = "Vyplňte prosím všechna políčka.";
		dontShowForNumber = "U tohoto čísla příště nezobrazujte tuto obrazovku";
		overlayPermission = "Povolení překrývání oken";
		overlayPermissionText = "Aby bylo možné využívat bezplatnou funkci Caller ID, musíme požádat o povolení překrývání oken. Po povolení překrývání jen klepněte zpět";
		ok = "OK";
		permissionExplanation = "Vysvětlení povolení";
		permissionsNeeded = "Aby bylo možné využívat všechny funkce aplikace, jsou zapotřebí následující povolení:";
		changesSaved = "Změny uloženy";
		useLocationForSearch = "Pro zlepšení výsledků vyhledávání použijte svou polohu";
		allPermissionsNeeded = "Aby mohly fungovat funkce Caller ID, je třeba udělit všechna povolení. Chcete změnit povolení v nastavení?";
		enableAnotherCallerId = "Povolte prosím alespoň jednu další Caller ID obrazovku, abyste mohli využívat tuto funkci";
		dontAskAgain = "Příště se neptat";
	}
	
}
