/*
 * Supplies the French text for the caller identification screens by assigning, in its constructor,
 * string fields inherited from BaseStrings, one per label, prompt or message. The class has no
 * methods and no logic, so each value is fixed as soon as an instance exists. Any inherited field
 * not assigned here keeps whatever BaseStrings gives it. Placeholder tokens (%s, ### and ##1) sit
 * in the same fields as in SpanishStrings, and any edit to those texts must keep the tokens
 * unchanged.
 */
package app.calls;

/**
 * The class is final and its constructor protected, so only code in package app.calls can create
 * an instance.
 */
public final class FrenchStrings extends BaseStrings {

    /**
     * Each assignment targets a distinct field, so their order has no effect; adding a language
     * means repeating this whole list in a sibling subclass.
     */
    protected FrenchStrings() {
        newFeatureTitle = "Nouvelle fonctionnalité d'identification de l'appelant";
        tryCallerIdPrompt = "Essayer ID de l'appelant";
        noThanks = "Non, merci";
        // Keeps the single %s token that SpanishStrings also uses for this field, so the value
        // filled in lands in the same slot in both languages.
        newFeatureDescription = "La nouvelle fonctionnalité autorise %s à identifier les appels pour vous";
        allow = "Autoriser";
        deny = "Refuser";
        spamCaller = "Appel de SPAM";
        searchResult = "Résultat";
        unknownContact = "Contact inconnu";
        writeEmail = "Écrire un e-mail";
        setReminder = "Définir un rappel";
        removeAds = "Retirer les pubs";
        contactViaWhatsapp = "Contacter avec Whatsapp";
        contactViaSkype = "Contacter avec Skype";
        searchOnGoogle = "Chercher sur Google";
        warnFriends = "Prévenir vos amis";
        alternatives = "Alternatives";
        details = "Détails";
        sponsored = "Sponsorisé";
        install = "Installer";
        endCall = "FINIR L'APPEL";
        identifyContact = "Identifier le contact";
        enterName = "Saisir le nom";
        cancel = "Annuler";
        reminder = "Rappel";
        // The ### token comes after the verb here, as in the Spanish text; the word order may
        // change per language but the token itself must stay.
        callBackLater = "Rappeler ###";
        avoidSpamCalls = "Éviter les appels de spam";
        spamSmsTemplate = "Salut, je voulais te dire que je reçois des appels de spam de ce numéro\u00a0: ### \n\nSi tu veux bloquer ce genre d'appels, télécharge l'application CIA et utilise la fonction «\u00a0Bloquer les spammers communs\u00a0».";
        // Ends in a colon and a space, so the text is left open at its end rather than closing as
        // a full sentence.
        shareContactTemplate = "Salut, je voudrais partager ce contact avec toi. Clique sur le fichier joint pour l'enregistrer.\n\nTélécharge CIA pour identifier les numéros inconnus\u00a0: ";
        contactSuggestion = "Suggestion de contact";
        // Holds the same word as cancel, yet stays a separate field so either label can be
        // reworded without touching the other.
        undo = "Annuler";
        numberBlocked = "Le numéro est bloqué";
        numberUnblocked = "Le numéro est débloqué";
        reminderSet = "Le rappel est défini";
        chooseTime = "Choix de l'heure";
        fiveMinutes = "5 minutes";
        thirtyMinutes = "30 minutes";
        oneHour = "1 heure";
        customTime = "Durée perso.";
        cannotTalkCallLater = "Je peux pas parler là, je te rappelle plus tard";
        cannotTalkTextMe = "Je peux pas parler là, envoie un SMS";
        onMyWay = "Sur le chemin...";
        customMessage = "Message perso.";
        sms = "SMS";
        remove = "Bouger";
        dismiss = "Rejeter";
        // A non-breaking space before the question mark follows the same French rule; callNow and
        // thanksForHelp use it before the exclamation mark for the same reason.
        blockConfirm = "Voulez-vous vraiment bloquer ce contact\u00a0?";
        noSearchResults = "Aucun résultat n'a été trouvé du fait de la faible couverture réseau.";
        privateNumber = "Numéro privé...";
        searching = "Recherche...";
        // Same text as endedCall below, while SpanishStrings gives the two fields different words;
        // separate fields allow that.
        callEnded = "Appel terminé";
        missedCallNotAnswered = "Pas de réponse";
        next = "Autre";
        redial = "Recomposer";
        callNow = "Appeler maintenant\u00a0!";
        save = "Enregistrer";
        // ##1 is the token used for this field in both languages.
        missedCallWithNumber = "Appel manqué à\u00a0: ##1";
        contactSaved = "Contact enregistré";
        newContact = "Nouveau contact";
        send = "Envoyer";
        foundIn = "Trouvé dans";
        foundInContacts = "Trouvé dans contacts";
        writeReviewOptional = "Écrire un avis (optionnel)";
        writeReview = "Écrire un avis";
        ratingSent = "Note envoyée";
        rateCompany = "Noter cette société";
        settingsLower = "paramètres";
        callerIdSettings = "Paramètres d'ID de l'appelant";
        missedCall = "Appel manqué";
        missedCallDescription = "ID de l'appelant après un appel manqué avec plusieurs options pour gérer les informations du contact.";
        endedCall = "Appel terminé";
        endedCallDescription = "ID de l'appelant après un appel terminé avec plusieurs options pour gérer les informations du contact.";
        unansweredCall = "Pas de réponse";
        unansweredCallDescription = "ID de l'appelant après un appel non pris avec plusieurs options pour gérer les informations du contact.";
        realtimeCallerIdDescription = "ID de l'appelant en temps réel";
        identifyCallerDescription = "Identifie les appelants, même ceux n'étant pas dans votre liste de contacts.";
        nextButton = "Extras";
        showCallerIdInContacts = "Afficher l'ID de l'appelant pour les contacts du répertoire du téléphone";
        placeRealtimeCallerId = "Position de l'ID de l'appelant en temps réel";
        placement = "Placement";
        top = "En haut";
        middle = "Au centre";
        bottom = "En bas";
        about = "À propos";
        termsPrivacyLine = "Lire les Conditions d'Utilisation et de Confidentialité";
        version = "Version";
        currentScreen = "Écran actuel";
        changesTakeEffect = "Les changements seront pris en compte dans quelques minutes";
        attention = "Veuillez garder à l'esprit que";
        realtimeNeedsOtherFeature = "L'ID de l'appelant en temps réel peut seulement être actif avec au moins une autre fonction d'ID de l'appelant d'activée.";
        unknownCaller = "Numéro inconnu";
        callerIdAfterUnknownCall = "ID de l'appelant après un appel non présent dans votre liste de contacts avec plusieurs options pour gérer les informations du contact.";
        freeCallerId = "ID de l'appelant gratuit";
        // Begins in lowercase with a verb, so it reads as the rest of a sentence whose subject
        // comes before it. Its last paragraph repeats termsPrivacyLine word for word, and editing
        // one does not change the other.
        callerIdNowAvailable = "dispose désormais de l'ID de l'appelant gratuit. Il identifiera les appelants pour vous, même ceux qui ne sont pas dans votre liste de contacts. L'ID de l'appelant s'affichera sous forme de pop-up après les appels et vous pourrez l'ajuster complètement selon vos préférences.\n\nVous pouvez activer/désactiver l'ID de l'appelant dans les paramètres à tout moment.\n\nLire les Conditions d'Utilisation et de Confidentialité";
        settingsOpen = "paramètres";
        // Shares its first paragraph word for word with callerIdNowAvailable and differs only
        // after the second \n\n, so wording changes to the common part must be made in both
        // fields.
        callerIdNowAvailableEula = "dispose désormais de l'ID de l'appelant gratuit. Il identifiera les appelants pour vous, même ceux qui ne sont pas dans votre liste de contacts. L'ID de l'appelant s'affichera sous forme de pop-up après les appels et vous pourrez l'ajuster complètement selon vos préférences.\n\nEn utilisant cette appli, vous acceptez les Conditions Générales d'Utilisation et la Politique de Confidentialité (qui comprend des informations sur les cookies).\n\nSi vous ne les acceptez pas, veuillez désactiver Called ID dans les paramètres";
        openInApp = "Lancer l'app";
        block = "Bloquer";
        map = "CARTE";
        iDontLikeThis = "AIMER";
        unknownContactLabel = "Contact inconnu";
        editPhoneInfo = "Modifier les infos pour le numéro de téléphone\u00a0:";
        helpIdentify = "Aidez d'autres personnes à identifier ce numéro";
        sureHappyToHelp = "Bien sûr, j'aimerais donner un coup de main\u00a0!";
        thanksForHelp = "Merci de votre aide\u00a0!";
        workNumber = "Numéro pour le travail";
        category = "Catégorie";
        businessName = "Nom pour le travail";
        // The capital form is stored as its own text rather than derived from save, so both need
        // editing together; endCall and map are likewise stored in capitals.
        saveUpper = "ENREGISTRER";
        firstName = "Prénom";
        lastName = "Nom de famille";
        address = "Adresse";
        zip = "Code postal";
        city = "Ville";
        fillAllFields = "Veuillez renseigner tous les champs";
        dontShowForNumber = "Ne pas afficher de nouveau cet écran pour ce numéro";
        ok = "D'accord";
        permissionsNeeded = "Afin de pouvoir utiliser la totalité des fonctionnalités offertes, les autorisations suivantes sont nécessaires :";
        permissionExplanation = "Autorisations expliquées";
        overlayPermission = "Autorisation du recouvrement";
        overlayPermissionText = "Afin d'utiliser la fonctionnalité d'identification de l'appelant, vous devez autoriser le recouvrement. Une fois ceci fait, pressez la touche de retour.";
        changesSaved = "Changements enregistrés";
        useLocationForSearch = "Utilisez votre position pour améliorer les résultats de la recherche";
        allPermissionsNeeded = "Afin d'activer les fonctions d'identification de l'appelant, toutes les autorisations doivent être accordées. Souhaitez-vous changer les paramètres des autorisations\u00a0?";
        enableAnotherCallerId = "Veuillez activer au moins un écran d'identification de l'appelant supplémentaire pour utiliser cette fonctionnalité";
        dontAskAgain = "Ne plus jamais demander";
    }
}
