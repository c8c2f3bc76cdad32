/*
 * Fills the inherited text fields of BaseStrings with Finnish wording, one assignment per field in
 * the constructor, so an instance of this class supplies Finnish interface text. It follows the
 * same field order as StringsSv, and the placeholder tokens inside the texts are carried over
 * unchanged.
 */
package app.calls;

/**
 * Final with a protected constructor, so only code in app.calls or the class itself can create it,
 * and no subclass can alter the texts.
 */
public final class StringsFi extends BaseStrings {
	/**
	 * The BaseStrings constructor runs first; any field not assigned here keeps whatever value the
	 * base class gives it.
	 */
	protected StringsFi() {
		titleCallerId = "Uusi soittajantunnistusominaisuus";
		tryCallerIdButton = "Kokeile soittajantunnistusta";
		noThanks = "Ei kiitos";
		// %s is a java.util.Formatter specifier; both locale tables keep exactly one in this
		// field, so formatting it with one argument places that argument inside the sentence.
		callerIdDescription = "Uuden ominaisuuden ansiosta %s voi tunnistaa puhelut puolestasi";
		allowButton = "Salli";
		denyButton = "Älä salli";
		spamLabel = "Roskasoittaja";
		searchResultLabel = "Hakutulos";
		unknownContact = "Tuntematon kontakti";
		writeEmail = "Kirjoita sähköposti";
		setReminder = "Aseta muistutus";
		getRidOfAds = "Poista mainokset";
		contactWhatsapp = "Ota yhteys Whatsappilla";
		contactSkype = "Ota yhteys Skypellä";
		searchGoogle = "Etsi Googlella";
		notifyFriends = "Varoita ystäviä";
		alternatives = "Vaihtoehdot";
		details = "Tiedot";
		patronizedLabel = "Sponsoroitu";
		install = "Asenna";
		endCall = "LOPETA PUHELU";
		identifyContact = "Tunnista kontakti";
		enterName = "Anna nimi";
		cancel = "Peruuta";
		reminder = "Muistutus";
		// ### stays untranslated, as in the Swedish table, because it is a token inside the text
		// rather than a word.
		callBackMessage = "Soita takaisin ###";
		avoidSpamTitle = "Vältä roskasoittajat";
		// Splits into two paragraphs with \n\n and keeps the ### token; here a space sits between
		// the token and the line breaks.
		spamReportSms = "Hei, haluan ilmoittaa, että saan ei-toivottuja soittoja numerosta ### \n\nJos haluat estää yleiset ei-toivotut soittajat, lataa CIA-sovellus ja käytä sen Estä yleiset roskasoittajat -toimintoa.";
		// Ends with a colon and a space, so any text appended to it continues on the same line.
		shareContactSms = "Hei, haluan jakaa tämän kontaktin kanssasi. Tallenna kontakti liitetiedostoa napsauttamalla.\n\nLataa CIA ja tunnistat tuntemattomat numerot: ";
		contactSuggestion = "Kontaktiehdotus";
		undo = "Kumoa";
		numberBlocked = "Numero on estetty";
		numberUnblocked = "Numeron esto on poistettu";
		reminderSet = "Muistutus asetettu";
		chooseTime = "Valitse aika";
		// The durations keep their digits; only the units are translated.
		fiveMinutes = "5 minuuttia";
		thirtyMinutes = "30 minuuttia";
		oneHour = "1 tunti";
		customTime = "Oma aika";
		cantTalkCallLater = "En voi puhua nyt, soitan sinulle myöhemmin";
		cantTalkSendSms = "En voi puhua nyt, tekstaa minulle";
		onMyWay = "Matkalla...";
		customMessage = "Oma viesti";
		sms = "SMS";
		drag = "Vedä";
		dismiss = "Hylkää";
		confirmBlockContact = "Haluatko varmasti estää tämän kontaktin?";
		noResultsLowCoverage = "Ei tuloksia verkon heikon kattavuuden vuoksi.";
		privateNumber = "Yksityinen numero...";
		searching = "Hakee...";
		callCompleted = "Puhelu on valmis";
		noAnswer = "Ei vastausta";
		other = "Muu";
		callAgain = "Soita uudelleen";
		callNow = "Soita heti!";
		save = "Tallenna";
		// ##1 is a separate token from ###, and each stays in its own field, exactly as in the
		// Swedish table.
		missedCallAt = "Vastaamaton puhelu: ##1";
		contactSaved = "Kontakti tallennettu";
		newContact = "Uusi kontakti";
		send = "Lähetä";
		foundIn = "Löydetty";
		foundInContacts = "Löydetty kontakteista";
		writeReviewOptional = "Kirjoita arvostelu (valinnainen)";
		writeReview = "Kirjoita arvostelu";
		reviewSent = "Arvostelu lähetetty";
		rateBusiness = "Arvioi tämä yritys";
		// Lower case, and the same word as settingsTitle; the two fields are still set
		// independently.
		settingsLabel = "asetukset";
		callerIdSettings = "Soittajatunnisteen asetukset";
		missedCall = "Vastaamaton puhelu";
		missedCallDescription = "Soittajatunniste saapuneen puhelun jälkeen sekä useita mahdollisuuksia käsitellä yhteystietoja.";
		outgoingCall = "Suoritettu puhelu";
		outgoingCallDescription = "Soittajatunniste suoritetun puhelun jälkeen sekä useita mahdollisuuksia käsitellä yhteystietoja.";
		// Same text as noAnswer; because the fields are separate, either can be changed without
		// touching the other.
		noAnswerLabel = "Ei vastausta";
		noAnswerDescription = "Soittajatunniste vastaamattoman puhelun jälkeen sekä useita mahdollisuuksia käsitellä yhteystietoja.";
		realtimeCallerId = "Reaaliaikainen soittajatunniste";
		realtimeCallerIdDescription = "Tunnista soittajat – myös ne, jotka eivät ole kontaktiluettelossasi.";
		extras = "Lisäasetukset";
		showCallerIdForContacts = "Näytä soittajatunniste osoitekirjan kontakteille";
		realtimePosition = "Reaaliaikaisen soittajatunnisteen sijoitus";
		position = "Sijoittaminen";
		top = "Ylhäällä";
		center = "Keskellä";
		bottom = "Alhaalla";
		about = "Tietoja";
		readTerms = "Lue käyttöehdot ja tietosuoja";
		version = "Versio";
		currentScreen = "Nykyinen näyttö";
		changesApplyShortly = "Muutokset astuvat voimaan muutaman minuutin kuluttua";
		keepInMind = "Huomaa";
		realtimeRequiresOther = "Reaaliaikainen soittajatunniste voidaan aktivoida vain, kun jokin toinen soittajatunnisteen ominaisuus on aktivoitu.";
		unknownCaller = "Tuntematon soittaja";
		unknownCallerDescription = "Soittajatunniste muusta kuin kontaktiluettelossasi olevasta numerosta saapuneen puhelun jälkeen sekä useita mahdollisuuksia käsitellä yhteystietoja.";
		freeCallerId = "Ilmainen soittajatunniste";
		// Starts in lower case with a verb, so it reads as a continuation of words shown before
		// it; its last paragraph repeats the readTerms text.
		freeCallerIdDescription = "sisältää nyt ilmaisen soittajatunnisteen. Se tunnistaa soittajat puolestasi – jopa nekin, jotka eivät ole kontaktiluettelossasi. Soittajatunniste ilmestyy ponnahdusikkunana soittojen jälkeen ja voit muokata sen täysin mieltymystesi mukaiseksi.\n\nSoittajatunnisteen asetukset voidaan ottaa käyttöön tai poistaa käytöstä milloin tahansa.\n\nLue käyttöehdot ja tietosuoja";
		settingsTitle = "asetukset";
		// Shares its first paragraph with freeCallerIdDescription, then replaces the settings and
		// terms paragraphs with the acceptance text.
		freeCallerIdEulaText = "sisältää nyt ilmaisen soittajatunnisteen. Se tunnistaa soittajat puolestasi – jopa nekin, jotka eivät ole kontaktiluettelossasi. Soittajatunniste ilmestyy ponnahdusikkunana soittojen jälkeen ja voit muokata sen täysin mieltymystesi mukaiseksi.\n\nTätä palvelua käyttämällä hyväksyt loppukäyttäjän lisenssisopimuksen ja tietosuojan (mukaan lukien tiedot evästeistä).\n\nJos et hyväksy näitä, poista soittajatunniste käytöstä asetuksissa.";
		goToApp = "Siirry sovellukseen";
		block = "Estä";
		map = "KARTTA";
		like = "TYKKÄÄ";
		// Same text as unknownContact, kept in a separate field.
		unknownContactLabel = "Tuntematon kontakti";
		editInfoForNumber = "Muokkaa puhelinnumeron tietoja:";
		helpOthers = "Auta muita tunnistamaan tämä numero";
		sureHelp = "Tottakai – haluan auttaa!";
		thanksForHelping = "Kiitos avustasi!";
		businessNumber = "Työnumero";
		category = "Luokka";
		businessName = "Yrityksen nimi";
		saveUpper = "TALLENNA";
		firstName = "Etunimi";
		lastName = "Sukunimi";
		address = "Osoite";
		postalCode = "Postinumero";
		city = "Postitoimipaikka";
		fillAllFields = "Täytä kaikki kentät";
		dontShowAgainForNumber = "Älä enää näytä tätä ruutua tälle numerolle";
		// Left as OK, the same value as in the Swedish table.
		accept = "OK";
		permissionsRequired = "Seuraavat oikeudet tarvitaan, jotta kaikkia sovelluksen ominaisuuksia voidaan käyttää:";
		permissionsExplained = "Oikeuksien selitykset";
		overlayPermission = "Peitteen käyttöoikeus";
		overlayPermissionDescription = "Meidän on pyydettävä peitteen käyttöoikeutta, jotta voit käyttää ilmaista soittajantunnistusta. Kun olet ottanut käyttöoikeuden käyttöön, paina Takaisin-painiketta";
		changesSaved = "Muutokset tallennettu";
		useLocationForSearch = "Käytä sijaintiasi hakutulosten parantamiseksi";
		allPermissionsRequired = "Jotta soittajan tunnistus voidaan ottaa käyttöön, kaikki käyttöoikeudet on sallittava. Haluatko muuttaa käyttöoikeusasetuksia?";
		enableAtLeastOneScreen = "Ota käyttöön vähintään yksi soittajan tunnistuksen näyttö voidaksesi käyttää tätä ominaisuutta";
		// Last assignment; the Swedish table ends on the same field.
		dontAskAgain = "Älä kysy enää";
	}
}
