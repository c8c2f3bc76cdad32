/*
 * Holds one set of caller ID interface texts by assigning every text field in the constructor, so
 * an instance is complete as soon as it is built. The fields are inherited from BaseStrings, and
 * this class supplies only their values. Any field not assigned here keeps whatever BaseStrings
 * leaves in it. The constructor is protected on a final class, so it can only be called from
 * within this package.
 */
package app.calls;

/**
 * Simplified Chinese texts shown in the caller ID user interface.
 */
public final class CallBlockStrings extends BaseStrings {
    /**
     * Each assignment is independent of the others, so keys can be added or reordered freely as
     * long as the field exists in BaseStrings.
     */
    protected CallBlockStrings() {
        NEW_FEATURE_TITLE = "来电识别 新功能";
        TRY_IT_TITLE = "快来试试 来电识别";
        NO_THANKS = "不用了，谢谢";
        // The %s is a String.format placeholder, so formatting this text needs one argument, and a
        // literal percent sign added here would have to be written as %%.
        NEW_FEATURE_FORMAT = "新功能用 %s 助你识别来电";
        ALLOW = "允许";
        DENY = "拒绝";
        SPAM_CALLS = "骚扰电话";
        SEARCH_RESULTS = "搜索结果";
        UNKNOWN_CONTACT = "未知联系人";
        COMPOSE_EMAIL = "撰写邮件";
        SET_REMINDER = "设置提醒";
        REMOVE_ADS = "去除广告";
        CONTACT_WHATSAPP = "用 Whatsapp 联系";
        CONTACT_SKYPE = "用 Skype 联系";
        SEARCH_GOOGLE = "在 Google 上搜索";
        REMIND_FRIEND = "提醒好友";
        ALTERNATE_NUMBER = "备选号码";
        DETAILS = "详细信息";
        SPONSORED = "赞助内容";
        INSTALL = "安装";
        END_CALL = "结束通话";
        IDENTIFY_CONTACT = "识别联系人";
        ENTER_NAME = "输入姓名";
        CANCEL = "取消";
        REMINDER = "提醒";
        // The slot here is a literal ### token, not a format specifier, so String.format leaves it
        // unchanged and it has to be replaced by plain text substitution.
        CALL_BACK = "回拨 ###";
        BLOCK_SPAM_CALLS = "拦截骚扰电话";
        // Uses the same ### token as CALL_BACK, and the blank line from \n\n puts the download
        // suggestion in its own paragraph.
        SPAM_CALL_NOTICE = "你好，我想告诉你一声，我不断接到这个号码打来的骚扰电话：###\n\n如果你想拦截常见骚扰电话，就下载 CIA 应用并使用“拦截常见骚扰电话”功能。";
        // Ends with a colon and a trailing space, so anything appended after it stays separated
        // from the colon.
        SHARE_CONTACT_MESSAGE = "你好，我想把这条联系人信息分享给你。点击附件来保存联系人。\n\n下载 CIA 来识别未知号码： ";
        CONTACT_SUGGESTIONS  = "联系人推荐";
        // Block notifications
        UNDO = "撤消";
        NUMBER_BLOCKED = "此号码已被拦截";
        NUMBER_UNBLOCKED = "此号码已被取消拦截";
        // Reminders
        REMINDER_SET = "提醒已设置";
        CHOOSE_TIME = "选择时间";
        FIVE_MINUTES = "5 分钟";
        THIRTY_MINUTES = "30 分钟";
        ONE_HOUR = "1 小时";
        CUSTOM_TIME = "自定义时间";
        BUSY_CALL_BACK_LATER = "此刻不便通话，稍后回电";
        BUSY_SEND_SMS = "此刻不便通话，请发短信";
        ON_THE_WAY = "在路上…";
        CUSTOM_MESSAGE = "自定义信息";
        SMS = "短信";
        DRAG = "拖动";
        // Holds the same text as CANCEL but under its own key, so either can be changed without
        // affecting the other.
        CANCEL_SELECTION = "取消";
        CONFIRM_BLOCK_CONTACT = "您确定要拦截此联系人吗？";
        NETWORK_ERROR_NO_RESULT = "抱歉，网络信号覆盖不佳，没有结果。";
        PRIVATE_NUMBER = "私人号码…";
        SEARCHING = "正在搜索…";
        CALL_ENDED = "通话结束";
        NO_ANSWER = "无应答";
        OTHER = "其他";
        REDIAL = "重拨";
        CALL_NOW = "立即呼叫";
        SAVE = "保存";
        // Marks its slot with ##1, a different token from the ### used elsewhere, so substituting
        // ### will not fill this one.
        MISSED_CALL_TIME = "未接来电时间：##1";
        CONTACT_SAVED = "联系人已保存";
        NEW_CONTACT = "新建联系人";
        SEND = "发送";
        FOUND_AT = "找到于";
        FOUND_IN_CONTACTS = "找到于联系人";
        // Comments and ratings
        WRITE_COMMENT_OPTIONAL = "写评论（可选）";
        WRITE_COMMENT = "写评论";
        RATING_SUBMITTED = "评分已提交";
        RATE_COMPANY = "为该公司评分";
        // Caller ID Settings
        SETTINGS = "设置";
        CALLER_ID_SETTINGS = "呼叫者 ID 设置";
        MISSED_CALLS = "未接来电";
        MISSED_CALL_DESCRIPTION = "有未接来电后显示呼叫者号码，以及如何处理联系人信息的多项选择。";
        CALL_FINISHED = "已结束通话";
        CALL_ENDED_DESCRIPTION = "通话结束后显示呼叫者号码，以及如何处理联系人信息的多项选择。";
        // Same text as NO_ANSWER, kept under a separate key.
        NO_RESPONSE = "无应答";
        UNANSWERED_DESCRIPTION = "未接听来电后显示呼叫者号码，以及如何处理联系人信息的多项选择。";
        LIVE_CALLER_ID = "实时呼叫者 ID";
        IDENTIFY_CALLER_DESCRIPTION = "识别呼叫者 - 包括不在您通讯录中的用户。";
        OTHER_SETTINGS = "其他设置";
        SHOW_CALLER_ID_DESCRIPTION = "显示电话薄联系人的呼叫者 ID";
        LIVE_CALLER_ID_POSITION = "实时呼叫者 ID 的显示位置";
        POSITION = "位置";
        POSITION_TOP = "顶部";
        POSITION_MIDDLE = "中部";
        POSITION_BOTTOM = "底部";
        ABOUT = "关于";
        READ_TERMS = "阅读使用和隐私条款";
        VERSION = "版本";
        CURRENT_SCREEN = "当前屏幕";
        CHANGE_DELAY_NOTICE = "更改将于几分钟后生效";
        NOTICE = "请注意";
        ENABLE_CALLER_ID_NOTICE = "至少启用一项其他呼叫者 ID 功能后，方可显示实时呼叫者 ID。";
        UNKNOWN_CALL = "未知来电";
        UNKNOWN_CALL_DESCRIPTION = "通讯录以外的电话号码来电通话结束后显示呼叫者号码，以及如何处理联系人信息的多项选择。";
        FREE_CALLER_ID = "免费呼叫者 ID";
        // The first paragraph matches the start of CALLER_ID_EULA_TEXT, so a wording change in one
        // means checking the other.
        FREE_CALLER_ID_DESCRIPTION = "现在拥有了一个免费的呼叫者 ID。它能为您识别呼叫者身份，即使呼叫者不在您的通讯录中。呼叫者 ID 将在通话结束后显示在弹窗中，您可以根据喜好随意调整。\n\n呼叫者 ID 可在设置中随时启用/禁用。\n\n阅读使用和隐私条款";
        PREFERENCES = "设置";
        PRIVACY_POLICY = "隐私政策";
        EULA = "EULA";
        BLOCK = "拦截";
        BLOCKED = "已拦截";
        MAP = "地图";
        LIKE = "赞";
        // Same text as UNKNOWN_CONTACT under its own key.
        UNKNOWN_PERSON = "未知联系人";
        EDIT_PHONE_INFO = "编辑电话号码信息：";
        HELP_VERIFY_NUMBER = "帮助他人验证该号码";
        SURE_HAPPY_TO_HELP = "当然 - 我很乐意协助！";
        THANKS_FOR_HELP = "感谢您的协助！";
        COMPANY_PHONE = "公司电话号码";
        CATEGORY = "类别";
        COMPANY_NAME = "公司名称";
        SUBMIT = "提交";
        FIRST_NAME = "名字";
        LAST_NAME = "姓氏";
        STREET_ADDRESS = "街道地址";
        POSTAL_CODE = "邮政编码";
        CITY = "城市";
        PLEASE_FILL = "请填写";
        DONT_SHOW_FOR_NUMBER = "不要再针对此号码显示本屏幕";
        CALLER_ID_EULA_TEXT = "现在拥有了一个免费的呼叫者 ID。它能为您识别呼叫者身份，即使呼叫者不在您的通讯录中。呼叫者 ID 将在通话结束后显示在弹窗中，您可以根据喜好随意调整。\n\n使用本服务，表示您同意 EULA 和隐私政策（包括关于 Cookies 的信息）。\n\n如果您不同意，请在设置中禁用呼叫者 ID";
        OPEN_APP = "打开应用";
        OVERLAY_PERMISSION = "叠层权限";
        OVERLAY_PERMISSION_DESCRIPTION = "为使用免费的呼叫者 ID 功能，我们必须获得叠层权限。启用该权限后按下返回即可";
        OK = "确定";
        PERMISSIONS_INFO = "权限说明";
        REQUIRED_PERMISSIONS = "必须具备以下权限方可使用应用的所有功能：";
        CHANGES_SAVED = "更改已保存";
        USE_LOCATION_DESCRIPTION = "使用您的位置来改进搜索结果";
        ENABLE_CALLER_ID_PERMISSIONS = "为启用呼叫者 ID 功能，必须赋予所有权限。您要更改权限设置吗？";
        REOPEN_CALLER_ID_SCREEN = "请至少再打开一个呼叫者 ID 屏幕来使用该功能";
        DONT_ASK_AGAIN = "不再询问";
    }
}
