/*
 * Holds the fixed values the ad code shares: query-parameter and metadata keys for ad requests,
 * endpoint URLs, content-provider URIs, response-header and config JSON keys, numeric codes for
 * device, network, HTTP method and ad category, and enums of allowed strings. Every member is a
 * compile-time const or an enum entry except shouldWriteLogInFile, the one mutable flag, which any
 * caller can change at runtime. The nested objects act only as namespaces, so the same short
 * string can appear in more than one of them with separate meanings, as "sh", "st" and "fcr" do.
 * The only behaviour is SupportedMimeTypes.contains, which checks a string against that enum's
 * values.
 */
package com.galsavik.jioads.util

/**
 * Each const val is copied into every place that reads it at compile time, so changing a value
 * means rebuilding every module that uses it; only shouldWriteLogInFile is read from this object
 * at runtime.
 */
object Constants {

    /**
     * Same number as DEFAULT_ERROR_CHUNK_SIZE, but the two are separate constants, so changing one
     * leaves the other at 1536.
     */
    const val DEFAULT_URL_SIZE = 1536
    /**
     * Kept as Long so it can be used directly in Long time arithmetic; the video value is twice
     * the display one.
     */
    const val VIEWABLE_TIME_DISPLAY_AD = 1000L
    const val VIEWABLE_TIME_VIDEO_AD = 2000L
    /**
     * 24 * 60 * 60 is evaluated as the Int 86,400, and multiplying by 1000L promotes the product
     * to Long, giving 86,400,000 to match the declared type.
     */
    const val ONE_DAY : Long = 24 * 60 * 60 * 1000L
    const val BPID_APPNAME : String = "YOUR_BPID_APP_NAME"
    const val OFFER_TEXT : String = "% Off"
    const val LEFT_BRACKET : String = "("
    const val RIGHT_BRACKET : String = ")"
    const val STB_BPID_APP_NAME : String = "YOUR_STB_BPID_APP_NAME"
    const val STB_BPID_API_KEY : String = "YOUR_STB_BPID_API_KEY"
    const val JIOADS_PUSH_ADSERVICE_CONTENT_URI : String = "content://com.galsavik.stbadservice" + ".SubscriberIdProvider/cte"
    const val JIOADS_PUSH_ADSERVICE_CONTENT_URI2 : String = "content://com.galsavik.stbadservice" + ".SubscriberIdProvider2/cte"
    const val JIO_STORE_CONTENT_URI_PART: String = "content://com.jiostore.contentprovider.DataProvider/cte"


    const val DEFAULT_ERROR_CHUNK_SIZE = 1536
    const val IMPRESSION_FIRING_PERC_DEFAULT = 50
    const val IMPRESSION_FIRING_PERC_NATIVE = 5

    //JS TARGETING CONSTANTS
    const val TARGETING_JS_FILE_NAME: String = "TargetingValidator.js"
    /**
     * Plain Longs with no unit attached here; the unit comes from the call that consumes them.
     */
    const val JS_TARGETTING_OPERATION_TIMEOUT : Long = 3
    const val UID_FETCH_OPERATION_TIMEOUT : Long = 2
    const val IS_AJIO_CLICK_ENABLED = false
    @JvmField
    var shouldWriteLogInFile = false
    const val VIDEO_AD_SELECTION_THRESHOLD: Int = 2

    object LogTags {
        const val TAG = "merc"
    }

    object SDKVersion {
        const val LIBRARY_VERSION = "AN-1.15.30"
    }

    object SDKUrls {
        /**
         * The production ad endpoints share a host and differ only by script: vapi.php here,
         * api.php for single ads and mapi.php for multi-ad requests.
         */
        const val BASE_URL_MERCURY_PRODUCTION_VMAP: String = "https://adserver.example/delivery/vapi.php"
        const val BASE_URL_MERCURY_PRODUCTION: String = "https://adserver.example/delivery/api.php"
        const val BASE_URL_MERCURY_SIT:String = ""
        const val BASE_URL_MERCURY_STAGING =""
        const val BASE_URL_MERCURY_DEV = ""
        const val BASE_URL_MERCURY_SIT_VMAP: String = ""
        const val BASE_URL_MERCURY_STAGING_VMAP = ""
        const val BASE_URL_MERCURY_DEV_VMAP = ""
        const val MULTI_AD_BASE_URL_PROD = "https://adserver.example/delivery/mapi.php"
        const val MULTI_AD_BASE_URL_SIT = ""
        const val MULTI_AD_BASE_URL_DEV = ""
        const val MULTI_AD_BASE_URL_STAGING = ""
        const val CDN_SLOT_DETAILS_URL = "https://cdn.example/prism/"
        const val CDN_SLOT_DETAILS_URL_STG = ""
        /**
         * The angle-bracket token is literal text in this constant; nothing in this object
         * replaces it, so a caller has to substitute the package name before the URL can be
         * requested.
         */
        const val CDN_ERROR_LOGGING: String =
            "https://cdn.example/an/<PACKAGE_NAME>/err.gif"
        const val MERCURY_CONVERSION_TRIGGER_PROD: String =
            "https://conversion.example/delivery/cn.php"
        const val MERCURY_CONVERSION_TRIGGER_STG: String =
            ""
        const val MASTER_CONFIG_SIT_URL: String =
            ""
        const val MASTER_CONFIG_STG_URL :String =
            ""
        const val MASTER_CONFIG_DEV_URL: String =
            ""
        const val MASTER_CONFIG_PROD_URL: String =
            "https://cdn.example/cfg/an/"

        const val TARGETING_JS_URL: String =
            "https://cdn.example/mdt/TargetingValidator.js"

        const val MOBILE_BPID_URL : String = "http://api.example/v2/users/me"
        /**
         * Shares its host with MOBILE_BPID_URL and differs only by the extra /ftth path segment,
         * which FTTH_NETWORK_CHECK_URL also uses.
         */
        const val STB_BPID_URL : String = "http://api.example/ftth/v2/users/me"
        const val FTTH_NETWORK_CHECK_URL : String = "http://api.example/ftth/v1/network/check"

        const val BPID_FILLSTATUS_URL : String = "https://beacon.example/beacon/anb.gif"
    }

    object DeviceType {
        /**
         * The values are 1, 2 and 4, skipping 3, so they can't be treated as a continuous range or
         * an array index.
         */
        const val DEVICE_TYPE_MOBILE: Int = 1
        const val DEVICE_TYPE_TABLET: Int = 2
        const val DEVICE_TYPE_STB: Int = 4
    }

    object ContentTypes {
        const val HTML: String = "text/html"
        const val XHTML: String = "application/xhtml+xml"
        const val JSON: String = "application/json"
        const val XML: String = "application/xml"
    }

    /**
     * Short query-parameter names. Several pairs look alike but are distinct keys, such as
     * OS_VERSION "osv" versus OS_Ver "md_osv", and M_DEVICE_MODEL "mn" versus DEVICE_MODEL
     * "md_dvm".
     */
    object AdRequestParameterKeys {
        const val M_ID_TYPE : String = "idtype"
        const val APP_PACKAGE : String = "ai"
        const val M_ADV_ID: String ="ifa"
        const val OS_VERSION: String ="osv"
        const val M_DEVICE_BRAND: String ="br"
        const val M_DEVICE_MODEL: String ="mn"
        const val APP_VERSION : String = "av"

        const val OS_Ver  = "md_osv"

        const val PRISM_PRIMARY_CONTENT_ID: String ="pci"
        const val PRISM_CONTENT_ID: String ="cci"
        const val DEVICE_TYPE : String = "dt"
        const val M_ZONE_ID : String = "asi"
        const val SGL : String = "kr2v2"
        const val BANNER_SIZE: String ="bz"
        const val TV: String ="tv"
        const val CONNECTION_USED: String ="ap"
        const val TE: String ="te"
        const val SUBSCRIBERID : String ="uid"
        const val M_NC: String ="nc"
        const val SIM_OPERATOR: String ="so"
        const val M_CC: String ="cc"
        const val SDK_VERSION: String ="vr"
        const val CELL_SITE_ID: String ="ce"
        const val LOCATION_AREA_CODE: String ="lac"
        const val NETWORK_OPERATOR: String ="no"
        const val M_LATITUDE: String ="la"
        const val M_LONGITUDE: String ="lo"
        /**
         * ERROR_CODE is the upper-case word "ERRORCODE" while ERROR_CODE_1 is "ec"; they are
         * different keys, and any exact string match is case-sensitive.
         */
        const val ERROR_CODE : String ="ERRORCODE"
        const val ERROR_CODE_1 : String ="ec"
        const val PACKAGE_ADDED: String ="pa"
        const val FUNCTION_SUPPORT: String ="fn"
        const val LEFTOVER_DURATION: String ="lod"
        const val NETWORK_TYPE: String = "md_nt"
        const val IS_PREBUID_APP: String = "pb"
        const val TIME_ZONE : String = "tz"
        const val DEVICE_MODEL : String  = "md_dvm"
        const val DEVICE_BRAND : String = "md_dvb"
        const val SCREEN_HEIGHT : String = "sh"
        const val SCREEN_WIDTH : String = "sw"
        const val LOCALE : String = "lc"
        const val SIM_SERIAL_NUMBER : String = "sn"
        const val M_CCB : String = "ccb"
        const val M_Accuracy : String  ="acc"
        const val CONTENT_AD_QUEPOINTS : String = "cue"
        const val GEO_TIME_STAMP : String  = "gts"
        const val SERIAL_ID : String = "md_srid"
        const val SHA1IMSI : String  ="s1i"
        const val SHA2IMSI : String  ="s2i"
        const val EAC : String = "eac"
        /**
         * Prefix shared by the md_ keys in this object; for example "md_" followed by "hr" gives
         * "md_hr", the same text as HOUR.
         */
        const val META_KEY  = "md_"
        const val PACKAGE_REMOVED : String ="pr"
        const val PM_AD   = "pmad"
        const val PM_MIN_DURATION  = "pmnd"
        const val PM_MAX_DURATION  = "pmxd"
        const val CONTENT_VIDEO_LENGHT : String ="cvl"
        const val SUPPORTED_BANNER_SIZE = "sbz"
        const val M_VMAP_ZONE_ID = "vmi"
        const val DEVICE_ORIENTATION  = "ao"
        const val M_LIMIT_AD_TRACKING = "lt"
        const val M_OPERATING_SYSTEM = "os"
        const val PRISM_SLOT_ID = "slt"
        const val MINUTE = "md_min"
        const val PRISM_WARMUP  = "wu"
        const val CHILD_PACKAGE  = "aic"
        const val AD_SEQUENCE = "seq"
        const val HOUR  = "md_hr"
        const val PRISM_VIDEO_TIMER_MARKER = "vtm"
        const val PRISM_IMAGE_SIZE = "csz"
        const val USER_AGENT: String = "ua"
        const val M_DATE_TIME: String = "trq"
        const val ACI: String = "aci"
    }

    /**
     * Only key names live here; the values sent with them come from elsewhere, such as the GENDER
     * and KIDS_PROTECTED enums below.
     */
    object META_KEYS {
        const val Content_ID = "ctid"
        const val Content_Type = "ctype"
        const val Page_Category = "pcat"
        const val Section_Category = "scat"
        const val Gender = "gn"
        const val Age = "ag"
        const val Is_Kids_Protected = "iskp"
        const val Genre = "gnr"
        const val Keywords = "kwrds"
        const val App_Version = "avr"
        const val City = "ci"
        const val Pincode = "pc"
        const val Country = "co"
        const val State = "st"
        const val Channel_ID = "chid"
        const val Channel_Name = "chnm"
        const val Show_Name = "shnm"
        const val Placement_Name = "pln"
        const val Vendor = "vnm"
        const val Language = "lang"
        const val Language_of_Article = "loa"
        const val Actor = "act"
        const val Objects = "obj"
    }

    /**
     * Each value repeats its entry name, but reading value rather than name means an entry could
     * be renamed without changing the string it carries.
     */
    enum class GENDER(val value: String) {
        MALE("MALE"),
        FEMALE("FEMALE"),
        OTHER("OTHER")
    }

    /**
     * Unlike GENDER, the carried value differs from the name: YES yields "1" and NO yields "0".
     */
    enum class KIDS_PROTECTED(val value: String) {
        YES("1"),
        NO("0")
    }

    object UrlSchemes {
        const val INTENT : String = "intent"
    }

    object HTTPMethod {
        /**
         * Numbered codes rather than method strings: -1 for the deprecated get-or-post case, then
         * GET through PATCH run 0 to 7 without gaps.
         */
        const val DEPRECATED_GET_OR_POST : Int = -1
        const val GET : Int = 0
        const val POST : Int = 1
        const val PUT : Int = 2
        const val DELETE : Int = 3
        const val HEAD : Int = 4
        const val OPTIONS : Int = 5
        const val TRACE : Int = 6
        const val PATCH : Int = 7
    }

    object NetworkParams {
        /**
         * Digit strings from "1" to "7"; they compare as text, so an Int 1 never equals WIFI_TYPE.
         */
        const val WIFI_TYPE : String = "1"
        const val CARRIER_TYPE : String = "2"
        const val IS_2G_TYPE : String = "3"
        const val IS_3G_TYPE : String = "4"
        const val IS_4G_TYPE : String = "5"
        const val IS_5G_TYPE : String = "6"
        const val IS_LAN_TYPE : String = "7"
    }

    object MaxBitRate {
        /**
         * Bare integers with no unit shown here; TV Wi-Fi and TV 5G share the top value of 3500.
         */
        const val MAX_BITRATE_FOR_MOBILE_IN_WIFI = 640
        const val MAX_BITRATE_FOR_MOBILE_IN_2G = 64
        const val MAX_BITRATE_FOR_MOBILE_IN_3G = 128
        const val MAX_BITRATE_FOR_MOBILE_IN_4G = 500
        const val MAX_BITRATE_FOR_MOBILE_IN_5G = 1200
        const val MAX_BITRATE_FOR_TV_IN_WIFI = 3500
        const val MAX_BITRATE_FOR_TV_IN_2G = 160
        const val MAX_BITRATE_FOR_TV_IN_3G = 320
        const val MAX_BITRATE_FOR_TV_IN_4G = 2000
        const val MAX_BITRATE_FOR_TV_IN_5G = 3500
        const val MAX_BITRATE_FOR_TABLET_IN_2G = 128
        const val MAX_BITRATE_FOR_TABLET_IN_3G = 160
    }

    object ResponseType {
        /**
         * Small integer codes 0, 1 and 2, one per kind of response body.
         */
        const val RESPONSE_JSON = 0
        const val RESPONSE_VAST = 1
        const val RESPONSE_HTML = 2
    }

    object AdCategory {
        /**
         * The numbers skip 2 to 4, so a category is an identifier, not a position in a list.
         */
        const val VIDEO_INTERSTITIAL : Int = 1
        const val VIDEO_INSTREAM : Int = 5
        const val NATIVE_INTERSTITIAL : Int = 6
        const val NATIVE_BANNER : Int = 7
        const val NATIVE_BILLBOARD : Int = 8
        const val REWARDED_INTERSTITIAL : Int = 9
        const val DYNAMIC_DISPLAY : Int = 10
        const val AUDIO_INSTREAM : Int = 11
    }

    object NativeAdType {
        const val Jio_ADTYPE : String = "Jio"
        const val Jio_ADMOB_UNIFIED_AD : String = "UNIFIED_AD"
    }

    object NativeAssetByteArrayKeys {
        /**
         * String keys used to name byte-array entries for the main, medium, icon and custom
         * images.
         */
        const val MAIN_IMAGE_KEY: String = "mainImageByteArray"
        const val MEDIUM_IMAGE_KEY: String = "mediumImageByteArray"
        const val ICON_KEY: String = "iconByteArray"
        const val CUSTOM_IMAGE_KEY: String = "customImageByteArray"
    }

    object PackageName {
        const val JPM_PRE_PROD: String = "com.galsavik.bapp.pp"
        const val JPM_PROD: String = "com.galsavik.bapp"
        const val JPM_SIT: String = "com.galsavik.bapp.sit"
        const val YUPP_TV: String = "com.yupptv.androidtv"
        const val JIO_TV_PLUS: String = "com.galsavik.media.stb.ondemand.patchwall"
        const val JIO_TV_MOBILE: String = "com.galsavik.jioplay.tv"
        const val JIO_STB_SCREENSAVER: String = "com.galsavik.stb.screensaver"
        const val JIO_GAMES: String = "com.jiostb.jiogames"
        const val JIO_HALO_TV: String = "com.galsavik.halotv"

        const val JIO_PAGES : String = "com.galsavik.web"
    }

    //Keys coming from generic headers
    enum class ResponseHeaderKeys(val responseHeader: String) {
        /**
         * Each entry's responseHeader string is what gets looked up, not the entry name. The set
         * mixes short keys such as "ao" with full header names starting "X-"; HTTP header names
         * are case-insensitive, so whether "Content-Type" matches "content-type" depends on how
         * the caller compares them.
         */
        Jio_AD_ORIENTATION("ao"),
        ACCEPT_ENCODING("accept-encoding"),
        Content_Type("Content-Type"),
        Jio_AD_TYPE("at"),
        Jio_MEDIA_CACHING("mdc"),
        Jio_Ad_REFRESH("adr"),
        Jio_AD_REQ_TIMEOUT("adrt"),
        Jio_MEDIA_TIMEOUT("mdt"),
        Jio_PLAYER("plr"),
        Jio_NETWORK_HIT("nwhit"),
        Jio_SKIP_DURATION("skd"),
        Jio_LOCAL_STORE("ls"),
        Jio_REWARDED("rwin"),
        Jio_ERROR_LOGGING("csl"),
        Jio_BLOCK("blk"),
        Jio_TRUSTED_APP("ae"),
        Jio_MAIN_IMAGE("mim"),
        Jio_GLOBAL_ID("mid"),
        Jio_AD_SEQUENCING_CONFIG("adseq"),
        Jio_OPEN_IN_APP("oia"),
        Jio_PRIORITY_STREAMING("strm"),
        Jio_IM("im"),
        Jio_FC("fc"),
        Jio_FCAP("fcr"),
        Jio_FCAP_MAP("X-Jio-FCAP"),
        Jio_AD_CAMPAIGN_ID("X-Jio-CampaignId"),
        Jio_DYNAMIC_WH("wh"),
        PGM_EXPIRY("X-Jio-PGMExpiry"),
        Jio_STATE("st"),
        Jio_CITY("ct"),
        Jio_PINCODE("pn"),
        Jio_COUNTRY("cn"),
        JIO_VCE("vce"),
        Jio_ADS_MED("med"),
        JIO_DATA("X-Jio-Data"),
        JIO_AD_ID("X-Jio-AdId"),
        Jio_ADS_VIM("vim")
    }

    object VastTrackingEvents {
        /**
         * Event names in exact camelCase, such as "firstQuartile" and "exitFullscreen"; a string
         * comparison against them is case-sensitive.
         */
        const val EVENT_START  = "start"
        const val EVENT_IMPRESSION  = "impression"
        const val EVENT_VIEWABLE_IMPRESSION  = "viewableImpression"
        const val EVENT_FULLSCREEN  = "fullscreen"
        const val EVENT_EXIT_FULLSCREEN = "exitFullscreen"
        const val EVENT_FIRST_QUARTILE  = "firstQuartile"
        const val EVENT_MID_QUARTILE  = "midpoint"
        const val EVENT_THIRD_QUARTILE = "thirdQuartile"
        const val EVENT_COMPLETE  = "complete"
        const val EVENT_PAUSE  = "pause"
        const val EVENT_RESUME  = "resume"
        const val EVENT_CLOSE  = "close"
        const val EVENT_SKIP : String = "skip"
        const val EVENT_MUTE : String = "mute"
        const val EVENT_UNMUTE : String = "unmute"
    }

    object VideoAdParameters {
        const val SCREEN_ORIENTATION  = "screen_orientation"
        const val VIDEO_URL  = "video_url"
        const val CLOSE_DELAY  = "close_delay"
    }

    object MemorySizeRequired {
        /**
         * Plain numbers with no unit attached in this object; video asks for 50 and image for 20.
         */
        const val VIDEO : Int = 50
        const val IMAGE : Int =20
    }

    object DirectoryName {
        const val IMAGE : String = "JioImage"
        const val AUDIO = "jioAudio"
        const val VIDEO : String = "jioVideo"
    }

    object OrientationType {
        /**
         * Single-letter codes "l", "p" and "a"; callers compare against these, not full words.
         */
        const val LANDSCAPE : String = "l"
        const val PORTRAIT : String = "p"
        const val ADAPTIVE : String = "a"
    }

    object AdVisibility {
        /**
         * VISIBLE is 2 and INVISIBLE is 1, so neither value is zero and they can't be read as a
         * 0/1 boolean.
         */
        const val VISIBLE : Int = 2
        const val INVISIBLE : Int = 1
    }

    object AdSize {
        /**
         * Width and height pairs; 300x250, 320x50 and 728x90 also appear as strings in
         * DynamicDisplaySize.
         */
        const val BILLBOARD_WIDTH : Int = 300
        const val BILLBOARD_HEIGHT : Int =250

        const val MOBILE_BANNER_WIDTH : Int = 320
        const val MOBILE_BANNER_HEIGHT : Int =50

        const val TABLET_BANNER_WIDTH : Int =728
        const val TABLET_BANNER_HEIGHT : Int =90

        const val NATIVE_ICON_SIZE = 48
    }

    object VastErrorCode {
        /**
         * Three-digit codes are stored as Strings, so they compare as text and an Int such as 100
         * never equals one of them.
         */
        const val VAST_XML_PARSING_ERROR : String = "100"
        const val VAST_SCHEMA_VALIDATION_ERROR : String = "101"
        const val VAST_RESPONSE_VERSION_NOT_SUPPORTED_ERROR : String = "102"

        const val VAST_REDIRECT_TIMEOUT_REACHED_ERROR : String = "301"
        const val WRAPPER_ERROR : String = "300"

        const val VIDEO_PLAYER_EXPECTED_DIFFERENT_TYPE_ERROR : String = "200"
        const val EMPTY_VAST_RESPONSE_ERROR : String = "303"

        const val MEDIA_FILE_NOT_FOUND_ERROR : String = "401"
        const val MEDIA_DOWNLOADING_TIMEOUT_ERROR : String = "402"

        const val MEDIA_FILE_DISPLAY_ERROR : String = "405"
    }

    object AdSequenceParamsKeys {
        /**
         * "sh" here is the same text as SCREEN_HEIGHT in AdRequestParameterKeys; the two live in
         * separate namespaces and are never interchangeable.
         */
        const val SHOW_AD_COUNTER : String = "sh"
        const val AD_REQUEST_SKIP_COUNTER : String = "sk"
        const val AD_REQUEST_SLEEP_TIME : String = "sl"
        const val LAST_AD_REQUEST_TIME : String = "last_adRequest_time"
    }

    object MasterConfigKeys {
        //local store
        const val LOCAL_STORE : String = "ls"
        /**
         * Several of these keys repeat strings used elsewhere, such as "fcr", "te", "asi", "vr",
         * "st", "ct", "pn", "cn" and "wh"; each is a key in its own JSON context.
         */
        const val CONFIG : String = "config"
        const val FCR : String = "fcr"
        const val EXPIRY : String = "exp"
        const val MOD : String = "mod"
        const val CPD : String = "cpd"
        const val CONFIG_VERSION : String = "vr"

        const val PROMOTIONS : String = "prm"
        const val CUSTOM_DATA_EXPRESSION : String = "cde"
        const val SKIP_EXPIRY : String = "skexpiry"
        const val STATUS_URLS : String = "surl"

        const val MULTI_AD_CAPPING_PREF : String = "multiAdCappingPref"

        const val DOMAIN : String = "dom"
        const val TARGETING : String = "trgt"

        const val METHOD : String = "method"
        const val QUERY : String = "query"
        const val DIRECT_DEAL: String = "dd"

        const val ALLOCATION: String = "itr"
        const val TE: String = "te"

        const val CAMPAIGNS: String = "cmps"

        const val AD_PARAMS = "ad_params"

        const val RESULT = "result"
        const val STATUS_CODE = "statusCode"

        const val ADS = "ads"
        const val BACKUP_ADS = "bkp"
        const val URL = "ad_url"
        const val REQUEST_ID = "request-id"
        const val CID = "cid"


        const val AD: String = "ad"
        const val MULTI_ADS: String = "ma"
        const val POD: String = "pod"
        const val PODC : String = "podc"
        const val ASI : String = "asi"
        const val VIDEO_DURATION : String = "vd"
        const val SUCCESS : String = "success"
        /**
         * Kept as the String "001" so the leading zeros survive; parsing it to an Int gives 1,
         * which would no longer equal this constant.
         */
        const val STATUS_NO_FILL : String = "001"
        const val ERRORS: String = "errors"


        const val PROGRAMMATIC : String = "pgm"
        const val PGM_EXPIRY : String = "pgm_expiry"
        const val DYNAMIC_DISPLAY_AD_SIZE : String = "wh"
        const val WEIGHT : String = "wt"
        const val PACING : String = "pacing"
        const val PIN : String = "pn"
        const val STATE : String = "st"
        const val CITY : String = "ct"
        const val COUNTRY : String = "cn"
        const val LOC : String = "loc"
    }

    object InstructionResponseKeys {
        const val EXPIRY : String = "expiry"
        const val INSTRUCTIONS : String = "instructions"
        const val ACTION : String = "action"
    }

    object ConfigKeys {
        const val FORMAT : String = "fmt"
    }

    object JioBodyJsonKeys {
        const val CAMPAIGN_ID : String = "campaignid"
        const val FCR : String = "fcr"
        const val MOD : String = "mod"
    }

    enum class SupportedMimeTypes(val value: String) {
        /**
         * Each entry carries a MIME string in value; contains below is the lookup over these
         * strings.
         */
        TYPE_MP3("mp3-audio/mpeg"),
        TYPE_AUDIO_MPEG("audio/mpeg"),
        TYPE_MP4("video/mp4"),
        TYPE_3GPP("video/3gpp"),
        TYPE_WEBM("video/webm"),
        TYPE_M3U8("application/x-mpegURL"),
        TYPE_MPEG("video/mpeg"),
        TYPE_3GP("video/3gp"),
        TYPE_3G2("video/3gpp2"),
        TYPE_MKV("video/x-matroska"),
        TYPE_TS("video/mp2ts"),
        TYPE_AVI("video/avi"),
        TYPE_DL("video/dl"),
        TYPE_DV("video/dv"),
        TYPE_FLI("video/fli"),
        TYPE_M4V("video/m4v"),
        TYPE_QUICK_TIME("video/quicktime"),
        TYPE_VND_MPEGURL("video/vnd.mpegurl"),
        TYPE_X_LA_ASF("video/x-la-asf"),
        TYPE_X_MNG("video/x-mng"),
        TYPE_MS_ASF("video/x-ms-asf"),
        TYPE_MS_WM("video/x-ms-wm"),
        TYPE_MS_WMV("video/x-ms-wmv"),
        TYPE_MS_WMX("video/x-ms-wmx"),
        TYPE_MS_WVX("video/x-ms-wvx"),
        TYPE_MSVIDEO("video/x-msvideo"),
        TYPE_SGI_MOVIE("video/x-sgi-movie"),
        TYPE_WEBX("video/x-webex");

        companion object {
            /**
             * Walks values() in declaration order, returning true on the first exact,
             * case-sensitive match and false if none match. For example "video/mp4" returns true,
             * "VIDEO/MP4" returns false, and "application/x-mpegurl" returns false because
             * TYPE_M3U8 spells it "x-mpegURL". values() returns a new array on each call.
             */
            fun contains(value: String): Boolean {
                for (types in values()) {
                    if (types.value == value) {
                        return true
                    }
                }
                return false
            }
        }
    }

    object DELIVERY_TYPE {
        /**
         * Lower-case delivery names; any comparison against them is exact.
         */
        const val DELIVERY_PROGRESSIVE = "progressive"
        const val DELIVERY_STREAMING = "streaming"
    }

    enum class DynamicDisplaySize(val dynamicSize: String) {
        /**
         * Values take the form WIDTHxHEIGHT with a lower-case x; the trailing comma after the last
         * entry is allowed in Kotlin.
         */
        SIZE_160x600("160x600"),
        SIZE_300x50("300x50"),
        SIZE_300x250("300x250"),
        SIZE_300x600("300x600"),
        SIZE_320x50("320x50"),
        SIZE_320x100("320x100"),
        SIZE_728x90("728x90"),
        SIZE_970x90("970x90"),
        SIZE_970x250("970x250"),
    }

    /**
     * Entries carry no value, so any use of ordinal depends on declaration order; inserting an
     * entry in the middle shifts the later ordinals.
     */
    enum class AdPodVariant  {
        NONE,
        DEFAULT_ADPOD,
        INFINITE_AD_DURATION_WITH_LOOP
    }

    enum class VideoAdType{
        VOD,
        STREAMING
    }

    enum class CompanionAdSize(val companionAdSize: String) {
        /**
         * Holds both orientations of some sizes, such as 320x480 and 480x320; entry names use
         * underscores while the values use a lower-case x.
         */
        SIZE_320_480("320x480"),
        SIZE_480_320("480x320"),
        SIZE_300_250("300x250"),
        SIZE_240_260("240x260"),
        SIZE_320_184("320x184"),
        SIZE_1024_768("1024x768"),
        SIZE_768_1024("768x1024"),
        SIZE_1920_1080("1920x1080"),
        SIZE_1080_1920("1080x1920")


    }

    enum class XrayOrientation(val orientation: String) {
        /**
         * The orientation is carried as the digit strings "1" and "2", not as Ints.
         */
        HORIZONTAL("1"),
        VERTICAL("2");
    }



    object MediationLocalExtraKeys {

        /**
         * Key casing is inconsistent, with "UX_TYPE", "jioAdPartner" and "timeOut", so each key
         * must be copied exactly as written.
         */
        const val AD_SIZE = "adsize"
        const val AGE : String = "age"
        const val GENDER : String = "gender"
        const val PACKAGE_NAME : String = "packagename"
        const val APP_VERSION : String = "appversion"
        const val LOCATION : String = "location"
        const val CITY : String = "city"
        const val ADV_ID : String = "advid"
        const val LANGUAGE : String = "language"
        const val JIO_AD_PARTNER : String = "jioAdPartner"
        const val UX_TYPE : String = "UX_TYPE"
        const val AD_VIEW : String = "adview"
        const val IS_INLINE_DISPLAY : String = "isInlineDisplay"
        const val IS_AUTO_PLAY_ENABLED : String = "isAutoPlayEnabled"
        const val TIMEOUT : String = "timeOut"

    }

    object MediationJsonKeys {
        /**
         * Key names for a mediation entry's JSON fields: the tag URL, type, network name and
         * class.
         */
        const val AD_TAG_URL : String = "adtagcode"
        const val TYPE : String = "type"
        const val NETWORK_NAME : String = "network_name"
        const val ADNETWORK_CLASS : String = "adnetwork_class"
    }

    // Request header that are explicitly passed with the request
    object RequestHeader {
        /**
         * Sent as a request header; this is a different string from ResponseHeaderKeys.Jio_FC,
         * whose value is "fc".
         */
        const val X_Jio_FC  = "X-Jio-FC"
    }

}
