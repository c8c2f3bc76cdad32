/*
 * Fills the inherited text fields of BaseStrings with Swedish wording, one assignment per field in
 * the constructor, in the same field order as StringsFi. Placeholder tokens and paragraph breaks
 * are kept where the Finnish table has them, so each field can be swapped between the two locales.
 */
package app.calls;

/**
 * Final with a protected constructor, so instances come only from code in app.calls and no
 * subclass can change the texts.
 */
public final class StringsSv extends BaseStrings {
	/**
	 * Runs after the BaseStrings constructor; fields not assigned here keep the base class's
	 * values.
	 */
	protected StringsSv() {
		titleCallerId = "Ny uppringar-ID-funktion";
		tryCallerIdButton = "Prova uppringar-ID";
		noThanks = "Nej tack";
		// Keeps exactly one %s specifier, like the Finnish table, so formatting with one argument
		// places it inside the sentence.
		callerIdDescription = "Ny funktion ger det möjligt för %s att identifiera samtal åt dig";
		allowButton = "Tillåt";
		denyButton = "Neka";
		spamLabel = "Oönskat samtal";
		searchResultLabel = "Sökresultat";
		unknownContact = "Okänd kontakt";
		writeEmail = "Skriv ett e-postmeddelande";
		setReminder = "Ange en påminnelse";
		getRidOfAds = "Slipp reklam";
		contactWhatsapp = "Kontakt med Whatsapp";
		contactSkype = "Kontakt med Skype";
		searchGoogle = "Sök på Google";
		notifyFriends = "Varna dina vänner";
		alternatives = "Alternativ";
		details = "Detaljer";
		patronizedLabel = "Sponsrad";
		install = "Installera";
		endCall = "AVSLUTA SAMTAL";
		identifyContact = "Identifiera kontakt";
		enterName = "Ange namn";
		cancel = "Avbryt";
		reminder = "Påminnelse";
		// The ### token is kept verbatim at the end of the text, as in the Finnish version.
		callBackMessage = "Ring tillbaka ###";
		avoidSpamTitle = "Undvik oönskade samtal";
		// The \" escapes put literal double quotes around the feature name inside the Java string;
		// here ### is followed directly by the \n\n paragraph break.
		spamReportSms = "Hej, jag ville bara meddela dig att jag får oönskade samtal från detta nummer: ###\n\nOm du vill blockera vanliga oönskade nummer kan du ladda ner CIA-appen och använda funktionen \"Blocker vanliga oönskade nummer\".";
		// Ends with a colon and a space, so text appended to it stays on the same line.
		shareContactSms = "Hej, jag vill dela denna kontakt med dig. Klicka på bilagan för att spara kontakten.\n\nLadda ner CIA för att identifiera okända nummer: ";
		contactSuggestion = "Kontaktförslag";
		undo = "Ångra";
		numberBlocked = "Numret är blockerat";
		numberUnblocked = "Blockeringen för numret har hävts";
		reminderSet = "Påminnelse är aktiv";
		chooseTime = "Välj en tid";
		fiveMinutes = "5 minuter";
		thirtyMinutes = "30 minuter";
		oneHour = "1 timme";
		customTime = "Egen tid";
		cantTalkCallLater = "Kan inte prata just nu. Jag ringer dig senare";
		cantTalkSendSms = "Kan inte prata just nu. SMS:a mig";
		onMyWay = "På väg...";
		customMessage = "Eget meddelande";
		sms = "SMS";
		drag = "Dra";
		dismiss = "Avfärda";
		confirmBlockContact = "Är det säker att du vill blockera denna kontakt?";
		noResultsLowCoverage = "Inga resultat kunde visas på grund av dålig täckning.";
		privateNumber = "Privatnummer...";
		searching = "Söker...";
		callCompleted = "Samtal avslutat";
		noAnswer = "Inget svar";
		other = "Annat";
		callAgain = "Ring upp igen";
		callNow = "Ring nu!";
		save = "Spara";
		// Keeps the ##1 token after "kl.", so whatever replaces the token follows that word.
		missedCallAt = "Missat samtal kl. ##1";
		contactSaved = "Kontakten har sparats";
		newContact = "Ny kontakt";
		send = "Skicka";
		foundIn = "Hittad i";
		foundInContacts = "Hittad i kontakter";
		writeReviewOptional = "Skriv en recension (valfritt)";
		writeReview = "Skriv en recension";
		reviewSent = "Betyget har skickats in";
		rateBusiness = "Betygsätt detta företag";
		// Lower case and identical to settingsTitle, though each field is assigned on its own.
		settingsLabel = "inställningar";
		callerIdSettings = "Inställningar för uppringar-ID";
		missedCall = "Missat samtal";
		missedCallDescription = "Visa uppringar-ID efter ett missat samtal med flera val vad gäller hantering av kontaktinformation.";
		outgoingCall = "Slutfört samtal";
		outgoingCallDescription = "Visa uppringar-ID med flera val gällande hantering av kontaktinformation efter att ett samtal har avslutats.";
		// Same text as noAnswer, in a separate field so the two can differ later.
		noAnswerLabel = "Inget svar";
		noAnswerDescription = "Visa uppringar-ID med flera val gällande hantering av kontaktinformation efter ett obesvarat samtal.";
		realtimeCallerId = "Uppringar-ID i realtid";
		realtimeCallerIdDescription = "Identifiera uppringare - även de som inte finns i din kontaktlista.";
		extras = "Extrafunktioner";
		showCallerIdForContacts = "Visa uppringar-ID för kontakter i kontaktlistan";
		realtimePosition = "Placering av realtids-uppringar-ID";
		position = "Placering";
		top = "Överst";
		center = "Mitten";
		bottom = "Underst";
		about = "Om";
		readTerms = "Läs användarvillkoren och sekretessbestämmelserna";
		version = "Version";
		currentScreen = "Nuvarande fönster";
		changesApplyShortly = "Ändringarna börjar gälla om några minuter";
		keepInMind = "Vänligen observera";
		realtimeRequiresOther = "Realtids-uppringar-ID kan endast användas när minst en annan uppringar-ID-funktion är aktiverad.";
		unknownCaller = "Okänd uppringare";
		unknownCallerDescription = "Visa uppringar-ID vid samtal från ett nummer som inte finns i din kontaktlista med flera val gällande hantering av kontaktinformation.";
		freeCallerId = "Gratis uppringar-ID";
		// Begins in lower case with a verb, so it reads as a continuation of words shown before
		// it; its final paragraph repeats readTerms.
		freeCallerIdDescription = "erbjuder nu uppringar-ID-tjänsten gratis. Det gör att du kan se uppringar-ID även för de som inte finns i din kontaktlista. ID:t visas i ett pop-up-fönster efter samtal och du kan anpassa det helt enligt önskemål.\n\nDet går även att aktivera/inaktivera samtals-ID i inställningar när som helst.\n\nLäs användarvillkoren och sekretessbestämmelserna";
		settingsTitle = "inställningar";
		// Shares its first paragraph with freeCallerIdDescription, then ends with the acceptance
		// and opt-out paragraphs instead.
		freeCallerIdEulaText = "erbjuder nu uppringar-ID-tjänsten gratis. Det gör att du kan se uppringar-ID även för de som inte finns i din kontaktlista. ID:t visas i ett pop-up-fönster efter samtal och du kan anpassa det helt enligt önskemål.\n\nGenom att använda denna tjänst godkänner du licensavtalet och sekretesspolicyn (innehåller information om cookies).\n\nVänligen inaktivera uppringar-ID i inställningarna om du inte godkänner dessa.";
		goToApp = "Gå till appen";
		block = "Blockera";
		map = "KARTA";
		like = "GILLA";
		// Identical to unknownContact, kept as its own field.
		unknownContactLabel = "Okänd kontakt";
		editInfoForNumber = "Ändra uppgifter för telefonnummer:";
		helpOthers = "Hjälp andra identifiera detta nummer";
		sureHelp = "Javisst - jag hjälper gärna till!";
		thanksForHelping = "Tack för att du hjälper till!";
		businessNumber = "Företagsnummer";
		category = "Kategori";
		businessName = "Företagsnamn";
		saveUpper = "SPARA";
		firstName = "Förnamn";
		lastName = "Efternamn";
		address = "Adress";
		postalCode = "Postnummer";
		city = "Stad";
		fillAllFields = "Vänligen fyll i samtliga fält";
		dontShowAgainForNumber = "Visa inte denna ruta för detta nummer igen";
		// OK is left as in the Finnish table.
		accept = "OK";
		permissionsRequired = "För att kunna använda alla appfunktioner behövs följande tillstånd:";
		permissionsExplained = "Förklaring av tillstånd";
		overlayPermission = "Överläggsbehörighet";
		overlayPermissionDescription = "För att kostnadsfritt kunna använda uppringar-ID-funktionen behöver vi överläggsbehörighet. Efter att ha gett detta behöver du bara klicka på bakåtknappen.";
		changesSaved = "Ändringar sparade";
		useLocationForSearch = "Använd din plats för att förbättra sökresultat";
		allPermissionsRequired = "För att aktivera uppringar-ID-funktioner måste alla tillstånd beviljas. Vill du ändra tillståndsinställningar?";
		enableAtLeastOneScreen = "Aktivera minst en ytterligare uppringar-ID-skärm för att använda denna funktion";
		// Final assignment, matching the last field set by StringsFi.
		dontAskAgain = "Fråga aldrig igen";
	}
}
