/*
 * Fills the inherited BaseStrings text fields with Turkish text for the caller-ID screens,
 * settings, reminders, SMS templates and permission prompts. All work happens in the constructor.
 * Fields it does not assign keep their BaseStrings values; goToApp is one of them, although the
 * Slovene table sets it. The final class with a protected constructor can only be created from
 * this package.
 */
package app.calls;

public final class TurkishStrings extends BaseStrings {
    protected TurkishStrings()
    {
        titleCallerId = "Yeni Arayan Kimliği Özelliği";
        tryCallerIdButton = "Arayan Kimliğini Dene";
        noThanks = "Hayır, teşekkürler";
        // Keeps the single %s format specifier that the Slovene table also has, so both fit the
        // same one-argument substitution.
        callerIdDescription = "Yeni özellik %s lerin sizi arayanların kimliğini belirlemesini sağlıyor";
        allowButton = "İzin ver";
        denyButton = "Reddet";
        spamLabel = "SPAM arayan";
        searchResultLabel = "Arama sonucu";
        unknownContact = "Bilinmeyen kişi";
        writeEmail = "E-mail yaz";
        setReminder = "Hatırlatıcı ayarla";
        getRidOfAds = "Reklamlardan kurtul";
        contactWhatsapp = "Whatsapp ile ara";
        contactSkype = "Skype ile ara";
        searchGoogle = "Google'da ara";
        notifyFriends = "Arkadaşlarını uyar";
        alternatives = "Alternatifler";
        details = "Detaylar";
        patronizedLabel = "Sponsor";
        install = "Kur";
        endCall = "ARAMAYI SONLANDIR";
        identifyContact = "Kişiyi tanımla";
        enterName = "İsim gir";
        cancel = "İptal";
        reminder = "Hatırlatıcı";
        // ### is the same placeholder token the Slovene table uses and has to stay unchanged.
        callBackMessage = "Geri ara ###";
        avoidSpamTitle = "Spam Aramalardan Kurtul";
        // Follows the Slovene layout: the ### token, a blank line as \n\n, then the feature name
        // inside escaped double quotes.
        spamReportSms = "Selam, şu numaradan spam aramalar alıyorum, haberin olsun: ###\n\nYaygın spam arayıcıları engellemek istiyorsan CIA uygulamasını indirn ve \"Yaygın Spam Arayıcılar\" özelliğini kullan.";
        // Ends with a colon and a trailing space, so text appended after it is already separated.
        shareContactSms = "Selam, bu kişiyi seninle paylaşmak istiyorum. Kişiyi kaydetmek için ekin üzerine tıkla.\n\nBiliinmeyen numaraları belirlemek için CIA indir: ";
        contactSuggestion = "Öneri ile temasa geç";
        undo = "Geri al";
        numberBlocked = "Bu numara engellendi";
        numberUnblocked = "Bu numarayı engelleme kaldırıldı";
        reminderSet = "Hatırlatıcı ayarlandı";
        chooseTime = "Zaman seç";
        fiveMinutes = "5 dakika";
        thirtyMinutes = "30 dakika";
        oneHour = "1 saat";
        customTime = "Özel zaman";
        cantTalkCallLater = "Şu anda konuşamıyorum, daha sonra ararım";
        cantTalkSendSms = "Şu anda konuşamıyorum, bana mesaj at";
        onMyWay = "Yoldayım...";
        customMessage = "Özel mesaj";
        sms = "SMS";
        drag = "Sürükle";
        dismiss = "Kapat";
        confirmBlockContact = "Bu kişiyi engellemek istediğinizden emin misiniz?";
        noResultsLowCoverage = "Kötü şebeke kapsamı nedeniyle sonuç bulunamadı.";
        privateNumber = "Özel Numara...";
        searching = "Arıyor...";
        callCompleted = "Arama tamamlandı";
        noAnswer = "Cevap yok";
        other = "Andere";
        callAgain = "Tekrar Ara";
        callNow = "Şimdi ara!";
        save = "Kaydet";
        // Uses the ##1 token, distinct from ###, matching the Slovene missedCallAt.
        missedCallAt = "Cevapsız Çağrı: ##1";
        contactSaved = "İletişim kaydedildi.";
        newContact = "Yeni kişi";
        send = "Gönder";
        foundIn = "da bulundu";
        foundInContacts = "Kişilerde bulundu";
        writeReviewOptional = "Yorum yaz";
        writeReview = "Yorum yaz";
        reviewSent = "Yorum gönderildi. Teşekkürler!";
        rateBusiness = "Bu şirkete puan ver";
        // Same text as settingsTitle below, mirroring the Slovene table, where both fields also
        // match.
        settingsLabel = "ayarlar’dan";
        callerIdSettings = "Arayan kimliği özellikleri";
        missedCall = "Cevapsız Çağrı";
        missedCallDescription = "Cevapsız bir aramadan sonra kişi bilgilerini kullanmak için birçok seçenek içeren Arayan kimliği.";
        outgoingCall = "Arama tamamlandı";
        outgoingCallDescription = "Biten bir aramadan sonra kişi bilgilerini kullanmak için birçok seçenek içeren Arayan kimliği.";
        noAnswerLabel = "Cevap yok";
        noAnswerDescription = "Yanıtlanmayan bir aramadan sonra kişi bilgilerini kullanmak için birçok seçenek içeren Arayan kimliği.";
        realtimeCallerId = "Gerçek zamanlı Arayan Kimliği";
        realtimeCallerIdDescription = "Arayanları tanımla - rehberinizde kayıtlı olmasa bile.";
        extras = "Ekstralar";
        showCallerIdForContacts = "Rehberdeki kontaktlar için arayan bilgisi göster";
        realtimePosition = "’Gerçek zamanlı Arayan Kimliği’ nin ekrandaki konumu";
        position = "nin ekrandaki konumu";
        top = "Üst";
        center = "Orta";
        bottom = "Alt";
        about = "Hakkında";
        readTerms = "Kullanım ve Gizlilik Kurallarını Oku";
        version = "Versiyon";
        currentScreen = "Mevcut ekran";
        changesApplyShortly = "Değişiklikler birkaç dakika içinde geçerli olacaktır";
        keepInMind = "Lütfen Dikkat";
        realtimeRequiresOther = "Gerçek zamanlı Arayan Kimliği sadece en az bir Arayan Kimliği özelliği aktive edildiğinde çalışacaktır.";
        unknownCaller = "Bilinmeyen arama";
        unknownCallerDescription = "Kişi bilgilerini kullanmak için birçok seçenek içeren ve kişi listenizde bulunmayan bir numaradan gelen Arayan kimliği.";
        freeCallerId = "Ücretsiz Arayan Kimliği";
        // Starts in lower case with no subject, like the Slovene value, and uses blank lines
        // between paragraphs.
        freeCallerIdDescription = "artık ücretsiz Arayan Kimliği özelliğine sahip. Uygulama sizin için aramaları tanımlayacak - kişi rehberinizde kayıtlı olmasa bile Arayan Kimliği arama sonrasında pop-up olarak belirecektir.\n\nArayan kimliği’ni dilediğiniz zaman ayarlar’dan aktif / devre dışı duruma getirebilirsiniz.\n\nKullanım ve Gizlilik Kurallarını Oku";
        settingsTitle = "ayarlar’dan";
        // Unlike the Slovene value, no blank line splits the last two sentences; they share one
        // paragraph.
        freeCallerIdEulaText = "artık ücretsiz Arayan Kimliği özelliğine sahip. Uygulama sizin için aramaları tanımlayacak - kişi rehberinizde kayıtlı olmasa bile Arayan Kimliği arama sonrasında pop-up olarak belirecektir.\n\nBu hizmeti kullanarak EULA ve Gizlilik Politikasını (çerezler hakkında bilgi içerir) kabul etmiş olursunuz. Kabul etmiyorsanız, lütfen ayarlar bölümünden arayan kimliğini devre dışı bırakın.";
        block = "Engelle";
        map = "HARİTA";
        like = "BEĞEN";
        unknownContactLabel = "Bilinmeyen kişi";
        editInfoForNumber = "Telefon numarası için bilgileri düzenle:";
        helpOthers = "Başkalarının da bu numarayı tanımalarına yardım et.";
        sureHelp = "Elbette - Yardımcı olmayı çok isterim!";
        thanksForHelping = "Yardımcı olduğunuz için teşekkürler!";
        businessNumber = "İş numarası";
        category = "Kategori";
        businessName = "Ticari adı";
        saveUpper = "KAYDET";
        firstName = "Ad";
        lastName = "Soyadı";
        address = "Adres";
        postalCode = "Posta Kodu";
        city = "Şehir";
        fillAllFields = "Lütfen tüm alanları doldurun";
        dontShowAgainForNumber = "Bu numara için bu ekranı bir daha gösterme";
        accept = "Pekala";
        permissionsRequired = "Uygulamanın tüm özelliklerini kullanabilmeniz için aşağıdaki izinleri almamız gerekiyor.";
        permissionsExplained = "İzinler açıklandı";
        overlayPermission = "Yer Paylaşımı İzni";
        overlayPermissionDescription = "Serbest arayan kimliği özelliğini kullanabilmek için yer paylaşımı izni almamız gerekiyor. İzin etkinleştirildikten sonra geri tuşuna basın";
        changesSaved = "Değişiklikler kaydedildi";
        useLocationForSearch = "Arama sonuçlarını geliştirmek için konumunuzu kullanın";
        allPermissionsRequired = "Arayan kimliği fonksiyonlarını etkinleştirmek için tüm izinler verilmelidir. İzin ayarlarını değiştirmek ister misiniz?";
        enableAtLeastOneScreen = "Bu özelliği kullanmak için en az bir arayan kimliğini etkinleştirin";
        dontAskAgain = "Artık sorma";
    }
}
