/*
 * Supplies the Spanish text for the caller identification screens by assigning, in its
 * constructor, string fields inherited from BaseStrings, in the same order and with the same names
 * as FrenchStrings. There is no logic, so values are fixed once an instance exists, and any
 * inherited field not assigned here keeps its BaseStrings value. Placeholder tokens (%s, ### and
 * ##1) appear in the same fields as in the French set. Any edit to those texts must keep the
 * tokens in place.
 */
package app.calls;

/**
 * Final with a protected constructor, so instances can only be created by code in package
 * app.calls.
 */
public final class SpanishStrings extends BaseStrings {

    /**
     * Every field here gets exactly one assignment, so reordering the lines changes nothing; a new
     * field has to be added to each language subclass separately.
     */
    protected SpanishStrings() {
        newFeatureTitle = "Nueva función de identificación de llamadas";
        tryCallerIdPrompt = "Pruebe la identificación de llamadas";
        noThanks = "No, gracias";
        // The single %s token matches the one in the French text for this field.
        newFeatureDescription = "Nueva función que permite que %s que identifique llamadas por usted";
        allow = "Permitir";
        deny = "Denegar";
        spamCaller = "Persona que realiza llamadas no solicitadas";
        searchResult = "Buscar resultado";
        unknownContact = "Contacto desconocido";
        writeEmail = "Escribir un correo electrónico";
        setReminder = "Establecer un recordatorio";
        removeAds = "Eliminar avisos";
        contactViaWhatsapp = "Contactar con Whatsapp";
        contactViaSkype = "Contactar con Skype";
        searchOnGoogle = "Buscar en Google";
        warnFriends = "Advertir a tus amigos";
        alternatives = "Alternativas";
        details = "Detalles";
        sponsored = "Patrocinado";
        install = "Instalar";
        endCall = "FINALIZAR LLAMADA";
        identifyContact = "Identificar contacto";
        enterName = "Ingresar nombre";
        cancel = "Cancelar";
        reminder = "Recordatorio";
        // The ### token ends the phrase after the preposition; word order may differ from French,
        // but the token must stay.
        callBackLater = "Devolver llamada a ###";
        avoidSpamCalls = "Evitar llamadas no solicitadas";
        // Straight double quotes are escaped with \" inside the Java literal, \n\n splits the two
        // paragraphs, and ### marks where the number goes. Unlike French, Spanish uses ordinary
        // spaces before colons.
        spamSmsTemplate = "Hola, quería hacerles saber que estoy recibiendo llamadas no solicitadas de este número: ###\n\nSi deseas bloquear spammers comunes, descarga la aplicación CIA y usa la función \"Bloquear spammers comunes\".";
        // Ends in a colon and a space, leaving the text open at its end.
        shareContactTemplate = "Hola, quiero compartir este contacto contigo. Haz clic en el adjunto para guardar el contacto.\n\nDescarga CIA para identificar números desconocidos: ";
        contactSuggestion = "Sugerencia de contacto";
        undo = "Deshacer";
        numberBlocked = "El número está bloqueado";
        numberUnblocked = "El número esta desbloqueado";
        reminderSet = "Se estableció  el recordatorio";
        chooseTime = "Escoge una hora";
        fiveMinutes = "5 minutos";
        thirtyMinutes = "30 minutos";
        oneHour = "1 hora";
        customTime = "Hora personalizada";
        cannotTalkCallLater = "No puedo hablar ahora, te llamaré más tarde";
        cannotTalkTextMe = "No puedo hablar ahora, envíame texto";
        onMyWay = "En camino...";
        customMessage = "Mensaje personalizado";
        sms = "SMS";
        remove = "Arrastre";
        dismiss = "Descarte";
        // Spanish opens questions with ¿ and exclamations with ¡, as in callNow, sureHappyToHelp
        // and thanksForHelp; both marks are part of the literal.
        blockConfirm = "¿Está seguro de que deseas bloquear a este contacto?";
        noSearchResults = "No hay resultados debido a una cobertura de red precaria.";
        privateNumber = "Número privado...";
        searching = "Buscando...";
        // Unlike French, callEnded and endedCall carry different words here, which their being
        // separate fields allows.
        callEnded = "Llamada completa";
        // Shares the text "Sin respuesta" with unansweredCall; changing one leaves the other as
        // is.
        missedCallNotAnswered = "Sin respuesta";
        next = "Otro";
        redial = "Volver a marcar";
        callNow = "¡Llamar ahora!";
        save = "Guardar";
        // ##1 is the token this field uses in both languages.
        missedCallWithNumber = "Llamada perdida a las: ##1";
        contactSaved = "Contacto guardado";
        newContact = "Nuevo contacto";
        send = "Enviar";
        foundIn = "Encontrado en";
        foundInContacts = "Encontrado en contactos";
        writeReviewOptional = "Escribir una reseña (opcional)";
        writeReview = "Escribir una reseña";
        ratingSent = "Calificación enviada";
        rateCompany = "Calificar a esta compañía";
        // Same text as settingsOpen; the two fields are still edited separately.
        settingsLower = "configuración";
        callerIdSettings = "Configuración del identificador de llamadas";
        missedCall = "Llamada perdida";
        missedCallDescription = "Se ve la pantalla del identificador de llamadas después de una llamada perdida con opciones múltiples para manejar la información del contacto.";
        endedCall = "Llamada finalizada";
        endedCallDescription = "Se ve la pantalla del identificador de llamadas después de finalizar una llamada con opciones múltiples para manejar la información del contacto.";
        unansweredCall = "Sin respuesta";
        unansweredCallDescription = "Se ve la pantalla del identificador de llamadas después de una llamada no respondida con opciones múltiples para manejar la información del contacto.";
        realtimeCallerIdDescription = "Identificador de llamadas en tiempo real";
        identifyCallerDescription = "Identificar llamadas - incluso de contactos que no están en tu lista.";
        nextButton = "Adicionales";
        showCallerIdInContacts = "Mostrar la identificación de llamadas para los contactos en tu libreta de contactos";
        placeRealtimeCallerId = "Ubicación del identificador de llamadas en tiempo real";
        placement = "Ubicación";
        top = "Arriba";
        middle = "Centro";
        bottom = "Abajo";
        about = "Acerca de";
        termsPrivacyLine = "Lee los Términos de uso y privacidad";
        version = "Versión";
        currentScreen = "Pantalla actual";
        changesTakeEffect = "Los cambios se efectuarán en unos minutos";
        attention = "Tenga en cuenta";
        realtimeNeedsOtherFeature = "El identificador de llamadas en tiempo real solo puede estar activo con al menos otro servicio de identificador de llamadas activo.";
        unknownCaller = "Llamada de contacto desconocido";
        callerIdAfterUnknownCall = "Se ve la pantalla del identificador de llamadas después de una llamada de un contacto que no está en tu lista con opciones múltiples para manejar la información del contacto.";
        freeCallerId = "Identificador de llamadas gratis";
        // Starts in lowercase with a verb, continuing a sentence whose subject comes before it.
        // The final paragraph equals termsPrivacyLine word for word.
        callerIdNowAvailable = "ahora tiene identificador de llamadas gratis. Identificará a los que llaman por ti, incluso a los que no están en tu lista de contactos. El identificador de llamadas aparecerá después de las llamadas y podrás ajustarlo completamente para que se adapten a tus preferencias.\n\nActiva o desactiva el identificador de llamadas en configuración en cualquier momento.\n\nLee los Términos de uso y privacidad";
        settingsOpen = "configuración";
        // Identical to callerIdNowAvailable up to the second \n\n; a change to that shared opening
        // must be made in both fields.
        callerIdNowAvailableEula = "ahora tiene identificador de llamadas gratis. Identificará a los que llaman por ti, incluso a los que no están en tu lista de contactos. El identificador de llamadas aparecerá después de las llamadas y podrás ajustarlo completamente para que se adapten a tus preferencias.\n\nAl usar este servicio, aceptas el acuerdo de Licencia de software y la Política de privacidad (inclusive la información sobre cookies).\n\nSi no aceptas, deshabilita el identificador de llamadas en la configuración.";
        openInApp = "Ir a la aplicación";
        block = "Bloquear";
        map = "MAPA";
        iDontLikeThis = "GUSTAR";
        // Duplicates unknownContact's text while remaining its own field.
        unknownContactLabel = "Contacto desconocido";
        editPhoneInfo = "Editar información del número de teléfono:";
        helpIdentify = "Ayuda a otros a identificar este número";
        sureHappyToHelp = "Seguro, ¡me encantaría ayudar!";
        thanksForHelp = "¡Gracias por tu ayuda!";
        workNumber = "Número laboral";
        category = "Categoría";
        businessName = "Nombre del negocio";
        // Capitals are written into the literal rather than derived from save, as with endCall and
        // map.
        saveUpper = "GUARDAR";
        firstName = "Nombre";
        lastName = "Apellido";
        address = "Dirección";
        zip = "Código postal";
        city = "Ciudad";
        fillAllFields = "Completa todos los campos.";
        dontShowForNumber = "No volver a mostrar esta pantalla para este número.";
        ok = "Ok";
        permissionsNeeded = "Para poder usar todas las funciones de la aplicación son necesarios los siguientes permisos:";
        permissionExplanation = "Permisos explicados";
        overlayPermission = "Sobrescribir permisos";
        overlayPermissionText = "Para usar la función de identificador de llamadas gratis, debemos pedirte que sobrescribas el permiso. Después de activar el permiso solo presiona atrás";
        changesSaved = "Cambios guardados";
        useLocationForSearch = "Usa tu ubicación para mejorar los resultados de la búsqueda";
        allPermissionsNeeded = "Para poder activar las funciones del Identificador de Llamadas, debes activar todos los permisos. ¿Deseas cambiar la configuración de los permisos?";
        enableAnotherCallerId = "Activa al menos una pantalla más del Identificador de Llamadas para poder usar esta función";
        // Last assignment; no field is set after this, so any other BaseStrings field keeps its
        // inherited value.
        dontAskAgain = "No volver a preguntar";
    }
}
