package app.calls;

/**
 * German locale strings
 */
public final class LocaleStringsDe extends BaseStrings
{
	/**
	 * Protected, so only classes in app.calls or subclasses can create it; the constructor holds
	 * nothing but assignments, and none of the assigned fields is declared in this class.
	 */
	protected LocaleStringsDe ()
	{
		//ACB
		titleCallerId = "Neue Anrufer-ID-Funktion";
		tryCallerIdButton = "Anrufer-ID testen";
		noThanks = "Nein danke";
		callerIdDescription = "Neue Funktion erlaubt %s, Anrufe f\u00fcr Sie zu identifizieren";

		allowButton = "Zulassen";
		denyButton = "Ablehnen";

		//TOP
		spamLabel = "SPAM-Anrufer";

		//BOTTOM
		searchResultLabel = "Suchergebnis";
		// Same wording as unknownContactLabel further down; the two fields are set separately, so
		// changing one leaves the other as it is.
		unknownContact = "Unbekannter Kontakt";

		writeEmail = "E-Mail schreiben";
		setReminder = "Erinnerung setzen";
		getRidOfAds = "Werbung loswerden";

		contactWhatsapp = "Mit WhatsApp kontaktieren";
		contactSkype = "Mit Skype kontaktieren";
		// Service names inside these labels stay untranslated.
		searchGoogle = "Mit Google suchen";
		notifyFriends = "Ihre Freunde warnen";
		alternatives = "Alternativen";
		details = "Details";
		patronizedLabel = "Gesponsert";

		install = "Installieren";
		// Written in capitals in the text itself, as are map, like and saveUpper; no case
		// conversion happens here.
		endCall = "ANRUF BEENDEN";

		//Other
		identifyContact = "Kontakt identifizieren";
		enterName = "Name eingeben";
		cancel = "L\u00f6schen";
		reminder = "Erinnerung";
		// ### is a literal token, not a Formatter placeholder; whatever fills it in has to match
		// these three characters exactly.
		callBackMessage = "### zur\u00fcckrufen";

		avoidSpamTitle = "Spam-Anrufe vermeiden";
		spamReportSms = "Hi, ich wollte dich nur wissen lassen, dass ich Spam-Anrufe erhalte von dieser Nummer: ###\n\nWenn du g\u00e4ngige Spammer blockieren m\u00f6chtest, dann lade die Nexa-App herunter und verwende die Funktion \u201eG\u00e4ngige Spammer sperren\".";

		// Ends with a colon and a space, so it reads as a lead-in for text placed directly after
		// it.
		shareContactSms = "Hi, ich m\u00f6chte diesen Kontakt mit dir teilen. F\u00fcr Speichern des Kontakts auf den Anhang klicken.\n\nNexa herunterladen, um unbekannte Nummern zu identifizieren: ";

		//ACW

		contactSuggestion = "Kontaktvorschlag";
		undo = "R\u00fcckg\u00e4ngig";
		numberBlocked = "Die Nummer ist gesperrt";
		numberUnblocked = "Die Nummer ist nicht gesperrt";
		reminderSet = "Erinnerung ist gesetzt";
		chooseTime = "Eine Zeit w\u00e4hlen";

		// The digits are only part of the label text; nothing in this class turns them into a time
		// span.
		fiveMinutes = "5 Minuten";
		thirtyMinutes = "30 Minuten";
		oneHour = "1 Stunde";
		customTime = "Benutzerdefinierte Zeit";

		// Ready-made quick replies. Like cantTalkSendSms and onMyWay, this one uses the informal
		// "du", while prompts such as confirmBlockContact use "Sie".
		cantTalkCallLater = "Kann gerade nicht sprechen, rufe dich sp\u00e4ter zur\u00fcck";
		cantTalkSendSms = "Kann gerade nicht sprechen, bitte SMS schicken";
		onMyWay = "Bin unterwegs ...";
		customMessage = "Benutzerdefinierte Nachricht";

		sms = "SMS";
		drag = "Ziehen";
		dismiss = "Ablehnen";
		confirmBlockContact = "M\u00f6chten Sie diesen Kontakt wirklich blockieren?";
		noResultsLowCoverage =  "Keine Angaben m\u00f6glich, - ungen\u00fcgende Netzabdeckung.";
		privateNumber = "Nummer nicht \u00f6ffentlich...";
		searchLabel = "Suche...";

		//CC
		callCompleted = "Anruf beendet";
		noAnswer = "Keine Antwort";

		other = "Di\u011ferleri";
		callAgain = "Anruf wiederholen";
		callNow = "Anrufen";
		save = "Speichern";
		// ##1 is a different token from ###, so code that fills this text must look for "##1".
		missedCallAt = "Entangener Anruf um: ##1";

		contactSaved = "Kontakt gespeichert.";
		newContact = "Neuer Kontakt";
		send = "Abschicken";

		foundIn = "Gefunden in";
		foundInContacts = "In Kontakten gefunden";
		writeReview =  "Erfahrungsbericht erstellen";
		// Same text as writeReview; the optional variant has no wording of its own.
		writeReviewOptional =  "Erfahrungsbericht erstellen";
		reviewSent = "Bericht wurde abgeschickt. Vielen Dank!";
		rateBusiness =  "Kundenbewertung des Unternehmens";

		settingsLabel = "Einstellungen";
		callerIdSettings = "Einstellungen Anruferkennung";
		missedCall = "Entangener Anruf";
		missedCallDescription = "Anrufer-ID eines entgangenen Anrufs mit mehreren Optionen f\u00fcr Kontaktinformationen.";
		// Shares its text with callCompleted, and noAnswerLabel shares its text with noAnswer.
		outgoingCall = "Anruf beendet";
		outgoingCallDescription = "Anrufer-ID eines beendeten Anrufs mit mehreren Optionen f\u00fcr Kontaktinformationen.";
		noAnswerLabel = "Keine Antwort";
		noAnswerDescription = "Anrufer-ID eines nicht angenommenen Anrufs mit mehreren Optionen f\u00fcr Kontaktinformationen.";
		realtimeCallerId = "Echtzeit-Anruferkennung";
		realtimeCallerIdDescription = "Anrufer erkennen - sogar solche, die nicht in den Handy kontakten sind.";
		extras = "Extras";
		showCallerIdForContacts = "Anruferkennung f\u00fcr Kontake aus dem Telefonbuch anzeigen";
		realtimePosition = "Platzierung der Echtzeit-Anruferkennung";
		position = "Platzierung";
		top = "Oben";
		center = "Mitte";
		bottom = "Unten";

		about = "Info";
		readTerms = "AGBs und Datenschutzinformationen lesen";
		version = "Version";

		currentScreen = "Aktuelle Anzeige";
		changesApplyShortly = "Die \u00c4nderungen werden in K\u00fcrze in Kraft treten";
		keepInMind = "Bitte beachten";
		// realtimeRequiresOther and enableAtLeastOneScreen both state this rule in different
		// words, so a change to the rule means editing both.
		realtimeRequiresOther = "Echtzeit-Anruferkennung kann nur aktiv sein, wenn zumindest eine weitere Anruferkennungsfunktion aktiviert wurde.";

		unknownCaller = "Unbekannter Anrufer";
		unknownCallerDescription = "Anrufer-ID eines beendeten Anrufs von einer Nummer, die nicht auf Ihrer Kontaktliste steht, mit mehreren Optionen f\u00fcr Kontaktinformationen.";
		freeCallerId = "Gratis Anruferkennung";
		// freeCallerIdDescription and freeCallerIdEulaText begin with the same paragraph; editing
		// it in one leaves the other untouched.
		freeCallerIdDescription = "bietet Dir jetzt gratis Anruferkennung. Auch Nummern, die nicht in den Handykontakten sind, werden erkannt. Infos werden w\u00e4hrend und nach Anrufen angezeigt. Du kannst alles nach deinem Wunsch anpassen.\n\nAnruferkennung kann jederzeit unter Einstellungen ein-/ ausgeschalten werden.\n\nAGBs und Datenschutzinformationen lesen";
		settingsTitle = "Einstellungen";
		freeCallerIdEulaText = "bietet Dir jetzt gratis Anruferkennung. Auch Nummern, die nicht in den Handykontakten sind, werden erkannt. Infos werden w\u00e4hrend und nach Anrufen angezeigt. Du kannst alles nach deinem Wunsch anpassen.\n\nMit der Nutzung dieses Diensts stimmen Sie den EULA und der  Datenschutzrichtlinie (mit Informationen zu Cookies) zu.\n\nSollten Sie diesen nicht zustimmen, deaktivieren Sie bitte Caller ID in den Einstellungen.";

		//Suche-Modul
		block = "Blockieren";

		map = "MAPPEN";
		like = "LIKEN";


		unknownContactLabel = "Unbekannter Kontakt";
		editInfoForNumber = "Information zur Telefonnummer bearbeiten:";
		helpOthers = "Helfen Sie anderen, diese Nummer zu identifizieren";
		sureHelp = "Aber sicher - ich helfe gern!";
		thanksForHelping = "Danke f\u00fcr die Hilfe!";

		businessNumber = "Gesch\u00e4ftsnummer";
		category = "Kategorie";
		businessName = "Firmenname";
		saveUpper = "SPEICHERN";
		firstName = "Vorname";
		lastName = "Nachname";
		address = "Adresse";
		postalCode = "Postleitzahl";
		city = "Stadt";
		fillAllFields = "Bitte alle Felder ausf\u00fcllen";
		dontShowAgainForNumber = "Diesen Bildschirm  f\u00fcr diese Nummer nicht mehr anzeigen";
		accept = "Okay";

		permissionsRequired = "Um alle Funktionen der App zu nutzen, sind folgende Berechtigungen erforderlich:";
		permissionsExplained = "Berechtigungsdetails";
		overlayPermission = "Overlay-Genehmigung";
		// Tells the user to press back after granting the overlay permission.
		overlayPermissionDescription = "Um die kostenlose Funktion Anrufererkennung zu benutzen, m\u00fcssen wir nach der Overlay-Genehmigung fragen. Nach Erteilung der Genehmigung einfach Zur\u00fcck dr\u00fccken.";
		changesSaved = "\u00c4nderungen gespeichert";
		useLocationForSearch = "Verwenden Sie Ihren Standort, um die Suchergebnisse zu verbessern";
		allPermissionsRequired = "Um Anrufererkennungsfunktionen zu aktivieren, m\u00fcssen alle Berechtigungen erteilt werden. M\u00f6chten Sie die Berechtigungseinstellungen \u00e4ndern?";
		enableAtLeastOneScreen = "Bitte aktivieren Sie mindestens einen weiteren Anrufererkennungsbildschirm, um diese Funktion zu nutzen.";
		// Last assignment; any BaseStrings field not set in this constructor keeps whatever value
		// BaseStrings gives it.
		dontAskAgain = "Nie mehr nachfragen";
	}
}
