/*
 * Supplies the Spanish text for the calls UI by assigning a literal to each inherited string field
 * of BaseStrings inside a single constructor. No methods or logic run here: the object is just a
 * filled set of fields that other code reads after construction. The strings fall into loose
 * groups separated by blank lines: caller-ID opt-in, in-call and after-call actions, settings, the
 * edit-contact form and permissions. A few values contain markers (%s, ###, ##1) or begin or end
 * mid-sentence, so edits must keep those markers and edges.
 */
package app.calls;

/**
 * The class is final and its constructor protected, so only code in the app.calls package can
 * create instances. Every field it sets is declared in BaseStrings, not here.
 */
public final class UiStrings extends BaseStrings {
    /**
     * The assignments are independent, so their order has no effect. A field not assigned here
     * keeps whatever value BaseStrings gives it.
     */
    protected UiStrings () {
        // Texts for the caller-ID opt-in prompt: a title, try and decline buttons, a description,
        // and allow and deny choices.
        titleCallerId = "Nueva función: ID de llamadas";
        tryCallerIdButton = "Probar ID de llamadas";
        noThanks = "No, gracias";
        // %s is a java.util.Formatter conversion, so formatting this text needs one argument.
        // Translations must keep exactly one %s.
        callerIdDescription = "La nueva función permite a %s identificar llamadas";
        allowButton = "Permitir";
        denyButton = "Denegar";

        // From here on the labels belong to the in-call and after-call screens: actions,
        // reminders, quick replies, block confirmations and call outcomes.
        spamLabel = "Spam telefónico";
        searchResultLabel = "Resultado de búsqueda";
        unknownContact = "Contacto desconocido";
        writeEmail = "Escribir un email";
        setReminder = "Configurar recordatorio";
        getRidOfAds = "Líbrate de los anuncios";
        contactWhatsapp = "Contacta con Whatsapp";
        contactSkype = "Contacta con Skype";
        searchGoogle = "Buscar en Google";
        notifyFriends = "Avisar a tus amigos";
        alternatives = "Alternativas";
        details = "Detalles";
        patronizedLabel = "Patronizado";
        install = "Instalar";
        endCall = "TERMINAR LLAMADA";
        identifyContact = "Identificar contacto";
        enterName = "Introducir nombre";
        cancel = "Cancelar";
        reminder = "Recordatorio";
        // To Java the ### marker is plain text, and no formatting applies to it. Keep it
        // unchanged, since spamReportSms uses the same marker.
        callBackMessage = "Devolver llamada ###";
        avoidSpamTitle = "Evitar spam telefónico";
        // Compile-time concatenation builds this into one constant. The \n\n puts a blank line
        // between the report sentence and the download tip, and the inner quotes are escaped as
        // \".
        spamReportSms = "Hola: quería decirte que estoy recibiendo spam telefónico de este número: ###\n\n" +
                "Si quieres bloquear spammers comunes, descarga la aplicación CIA y usa la función \"Bloquear spammers comunes\".";
        // Ends in a colon and a space with no closing text, so anything appended to this value
        // reads straight after it. Its line breaks are explicit \n characters.
        shareContactSms = "Hola: quiero compartir este contacto contigo. Pincha en el\n" +
                "adjunto para guardar el contacto.\n\n" +
                "Descarga CIA para identificar números desconocidos: ";
        contactSuggestion = "Sugerencia de contacto";
        undo = "Deshacer";
        numberBlocked = "El número está bloqueado";
        numberUnblocked = "El número está desbloqueado";
        reminderSet = "Recordatorio activado";
        chooseTime = "Elige tiempo";
        // Labels for reminder delays. The numbers are only part of the text and are not parsed
        // anywhere in this class.
        fiveMinutes = "5 minutos";
        thirtyMinutes = "30 minutos";
        oneHour = "1 hora";
        customTime = "Tiempo personalizado";
        cantTalkCallLater = "No puedo hablar ahora. Luego te llamo.";
        cantTalkSendSms = "No puedo hablar ahora. Manda sms.";
        onMyWay = "De camino...";
        customMessage = "Mensaje personalizado";
        sms = "SMS";
        drag = "Arrastrar";
        dismiss = "Descartar";
        confirmBlockContact = "¿Seguro que quieres bloquear este contacto?";
        noResultsLowCoverage = "No ha habido resultados debido a la baja cobertura de red.";
        privateNumber = "Número privado...";
        searching = "Buscando...";
        callCompleted = "Llamada completa";
        noAnswer = "Sin respuesta";
        other = "Otro";
        callAgain = "Volver a llamar";
        callNow = "¡Llamar ahora!";
        save = "Guardar";
        // Uses ##1 as its marker, unlike the ### of the other messages. The two are different
        // strings and are not interchangeable.
        missedCallAt = "Llamada perdida a las: ##1";
        contactSaved = "Contacto guardado";
        newContact = "Nuevo contacto";
        send = "Enviar";
        foundIn = "Encontrado en";
        foundInContacts = "Encontrado en contactos";
        writeReviewOptional = "Escribe una reseña (opcional)";
        writeReview = "Escribe una reseña";
        reviewSent = "Reseña mandada";
        rateBusiness = "Califica esta empresa";

        // Settings screen texts begin here. settingsLabel and settingsTitle hold the same word but
        // are separate fields, so either can change without affecting the other.
        settingsLabel = "ajustes";
        callerIdSettings = "Ajustes de identificador de llamadas";
        missedCall = "Llamada perdida";
        missedCallDescription = "Identificador de llamada después de una llamada perdida con múltiples opciones para gestionar la información de contacto.";
        outgoingCall = "Lllamada realizada";
        outgoingCallDescription = "Identificador de llamada después de realizar una llamada con múltiples opciones para gestionar la información de contacto.";
        // Same text as noAnswer but a distinct field, so the settings entry and the call-outcome
        // label can differ.
        noAnswerLabel = "Sin respuesta";
        noAnswerDescription = "Identificador de llamada después de una llamada sin respuesta con múltiples opciones para gestionar la información de contacto.";
        realtimeCallerId = "Identificador de llamada a tiempo real";
        realtimeCallerIdDescription = "Identifica quién te llama - incluso a los que no tienes en tu lista de contactos";
        extras = "Extras";
        showCallerIdForContacts = "Mostrar identificador de llamada para los contactos en tu agenda telefónica";
        realtimePosition = "Ubicación del identificador de llamada a tiempo real";
        position = "Ubicación";
        top = "Arriba";
        center = "Centro";
        bottom = "Abajo";
        about = "Acerca de";
        readTerms = "Lee las condiciones de uso y privacidad";
        version = "Versión";
        currentScreen = "Pantalla actual";
        changesApplyShortly = "Los cambios se aplicarián en unos minutos";
        keepInMind = "Ten en cuenta";
        realtimeRequiresOther = "El identificador de llamadas a tiempo real solo se puede activar con al menos otra prestación del identificador de llamadas activada.";
        unknownCaller = "Persona que llama desconocida";
        unknownCallerDescription = "Identificador de llamadas de un número que no está en tu lista de contactos con múltiples opciones para gestionar la información de contacto.";
        freeCallerId = "Identificador de llamadas gratis";
        // Starts in lower case because the sentence continues something placed before it.
        // freeCallerIdEulaText shares this first paragraph and differs only after the first \n\n.
        freeCallerIdDescription = "ahora tiene un identificador de llamadas gratis. Identificará a quien te llame, incluso a los que no tengas en tu lista de contactos. El identificador de llamadas mostrará un aviso después de las llamadas y puedes ajustarlo por completo según tus preferencias.\n\nActiva/desactiva el identificador de llamadas en los ajustes en cualquier momento.\n\nLee las condiciones de uso y privacidad";
        freeCallerIdEulaText = "ahora tiene un identificador de llamadas gratis. Identificará a quien te llame, incluso a los que no tengas en tu lista de contactos. El identificador de llamadas mostrará un aviso después de las llamadas y puedes ajustarlo por completo según tus preferencias.\n\nAl utilizar este servicio, aceptas el acuerdo de licencia de usuario final (EULA) y la política de privacidad (incluida la información sobre cookies).\n\nSi no estás de acuerdo, desactiva el identificador de llamadas en los ajustes.";
        settingsTitle = "ajustes";
        goToApp = "Ir a la aplicación";
        block = "Bloquear";
        map = "MAPA";
        like = "ME GUSTA";
        unknownContactLabel = "Contacto desconocido";

        // Labels for the form where the user enters business or personal details for a number.
        editInfoForNumber = "Editar información para el número de teléfono:";
        helpOthers = "Ayuda a otros a identificar este número";
        sureHelp = "¡Claro, me encantaría ayudar!";
        thanksForHelping = "¡Gracias por ayudar!";
        businessNumber = "Número del negocio";
        category = "Categoría";
        businessName = "Nombre del negocio";
        saveUpper = "GUARDAR";
        firstName = "Nombre";
        lastName = "Apellido";
        address = "Dirección";
        postalCode = "Código postal";
        city = "Ciudad";
        fillAllFields = "Rellena todos los campos";

        // Permission prompts and the last settings notices.
        dontShowAgainForNumber = "No volver a mostrar esta pantalla para este número";
        accept = "Aceptar";
        permissionsRequired = "Para poder utilizar todas las prestaciones de la aplicación se requieren los siguientes permisos:";
        permissionsExplained = "Permisos explicados";
        overlayPermission = "Permiso de superposición";
        overlayPermissionDescription = "Para usar la prestación de identificación de llamada gratuita, necesitamos el permiso de superposición. Después de habilitarlo, pulsa atrás.";
        changesSaved = "Cambios guardados";
        useLocationForSearch = "Utiliza tu ubicación para mejorar los resultados de búsqueda";
        allPermissionsRequired = "Para poder activar las funciones del identificador de llamadas todos los permisos deben estar concedidos. ¿Quieres cambiar los ajustes de permisos?";
        enableAtLeastOneScreen = "Habilita al menos una pantalla más del identificador de llamadas para usar esta prestación";
        dontAskAgain = "No volver a preguntar";
    }
}
