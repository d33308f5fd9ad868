/*
 * Builds the byte frames sent to the band, most of them through buildFrame, which puts the 0xCD
 * start byte, a total-length field, the function code, 0x01, the subcommand and a data-length
 * field in front of a payload. Settings builders read values from Prefs, DeviceUtils, TimeUtils or
 * a model object, pack them into bit fields or byte sequences, and hand the payload to buildFrame.
 * Commands with no payload go through buildShortCommand, and one-byte switches go through
 * buildHeader9Frame. Several payloads are assembled as hex text with ByteUtils.toHex and turned
 * back into bytes with hexToBytes. Every method is static; the only state involved is what they
 * read from and write to Prefs, such as the pending-preference pair, where a saved key is later
 * copied back and cleared.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xfkj.fitpro.model.GestureControlConfigModel;
import xfkj.fitpro.model.drink.DrinkConfigModel;

// 设备控制命令构建类
// 用途: 生成发送给手环设备的各种配置和控制命令的字节流
public class BandCommands {

    // ==================== 用户配置相关 ====================

    // 构建用户档案帧 (4字节数据)
    // 位布局: 性别<<31 | 年龄<<24 | 身高<<15 | 体重<<5 | 附加值
    public static byte[] buildUserProfileFrame() {
        // Defaults apply when a key is unset. Each value must fit its bit field or it spills into
        // the next one: age has 7 bits (24–30), height 9 bits (15–23), weight 10 bits (5–14) and
        // flags 5 bits (0–4), while gender sits alone in bit 31.
        Integer gender = Prefs.getInt("gender", 1);
        Integer age = Prefs.getInt("age", 25);
        Integer height = Prefs.getInt("height", 170);
        Integer weight = Prefs.getInt("weight", 65);
        Integer flags = DeviceUtils.getProfileFlags();

        // With the defaults gender 1, age 25, height 170 and weight 65, the fields are 0x80000000
        // | 0x19000000 | 0x550000 | 0x820 = 0x99550820 before flags. Gender 1 makes the int
        // negative, which does no harm because each byte is cut out of it below.
        int value = gender << 31 | age << 24 | height << 15 | weight << 5 | flags << 0;
        // The most significant byte comes first, so the defaults send 0x99 0x55 0x08 0x20, with
        // any flag bits ORed into the last byte.
        byte[] data = new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) (value >> 0)};
        return buildFrame((byte) 18, (byte) 4, data);
    }

    // ==================== 运动目标配置 ====================

    // 构建运动目标时长配置帧 (2字节)
    public static byte[] buildSportTargetFrame() {
        int target = Prefs.getInt("target_sport_time", 30);
        // The minute target is narrowed to a short, so a stored value above 32767 wraps to a
        // negative number before shortToBytes sees it.
        byte[] data = ByteUtils.shortToBytes((short) target);
        return buildFrame((byte) 18, (byte) 34, data);
    }

    // 构建站立目标配置帧 (1字节)
    public static byte[] buildStandTargetFrame() {
        int target = Prefs.getInt("target_stand_time", 6);
        // Only the low eight bits survive the cast, so a target of 256 would be sent as 0.
        byte value = (byte) target;
        return buildFrame((byte) 18, (byte) 35, new byte[]{value});
    }

    // 构建功能码18、子命令39的目标值帧 (2字节)
    public static byte[] buildCommand18_39() {
        return buildFrame((byte) 18, (byte) 39, ByteUtils.shortToBytes((short) DeviceUtils.getTargetValue()));
    }

    // ==================== 闹钟 ====================

    // 构建闹钟同步帧, 无闹钟时只发送包头
    public static byte[] buildAlarmsFrame() throws JSONException {
        // The stored JSON defaults to an empty array. A malformed string, or an alarm that lacks
        // any key read below, makes org.json throw JSONException, and that exception propagates to
        // the caller.
        String alarms = Prefs.getString("alarms", "[]");
        JSONArray array = new JSONArray(alarms);
        int length = array.length();
        String data = "";
        if (length > 0) {
            data = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                long year = item.getLong("year");
                long month = item.getLong("month");
                long day = item.getLong("day");
                long hours = item.getLong("hours");
                long minute = item.getLong("minute");
                // The stored weeks number is turned into its decimal digit string, and that text
                // is handed to parseBinary.
                long num = item.getLong("num");
                // 位布局: (年-2000)<<34 | 月<<30 | 日<<25 | 时<<20 | 分<<14 | 序号<<11 | 星期
                long packed = ByteUtils.parseBinary("" + item.getLong("weeks"))
                        | (year - 2000L << 34 | month << 30 | day << 25 | hours << 20 | minute << 14 | num << 11 | 0L);
                // Each alarm packs into 40 bits, sent as five bytes with the most significant
                // first. Weeks fills bits 0–10, num 11–13, minute 14–19, hours 20–24, day 25–29,
                // month 30–33 and year-2000 bits 34–39, so a num above 7 or a year offset above 63
                // overflows its field. Minus binds tighter than <<, so the year is offset before
                // it is shifted.
                data = data + ByteUtils.bytesToHex(new byte[]{(byte) (packed >> 32), (byte) (packed >> 24),
                        (byte) (packed >> 16), (byte) (packed >> 8), (byte) packed});
            }
        }
        // Data stays empty only when the array holds no alarms, and then only the 8-byte header is
        // sent.
        if (TextUtils.isEmpty(data)) {
            return buildShortCommand((byte) 18, (byte) 2);
        }
        // Alarms are concatenated in array order. Three alarms give a 15-byte payload and a
        // 23-byte frame, with 20 in the length field and 15 in the data-length field.
        return buildFrame((byte) 18, (byte) 2, ByteUtils.hexToBytes(data));
    }

    // ==================== 提醒类开关 ====================

    // 构建功能码30、子命令2的帧 (参数2)
    public static byte[] buildModeTwoCommand() {
        // Differs from buildModeOneCommand only in this data byte (2 instead of 1); the 30/3 pair
        // below differs in the same way.
        byte[] data = new byte[]{2};
        return buildFrame((byte) 30, (byte) 2, data);
    }

    // 构建功能码30、子命令2的帧 (参数1)
    public static byte[] buildModeOneCommand() {
        return buildFrame((byte) 30, (byte) 2, new byte[]{1});
    }

    // 构建功能码30、子命令3的帧 (参数1)
    public static byte[] buildCommand30_3_1() {
        return buildFrame((byte) 30, (byte) 3, new byte[]{1});
    }

    // 构建功能码30、子命令3的帧 (参数2)
    public static byte[] buildCommand30_3_2() {
        return buildFrame((byte) 30, (byte) 3, new byte[]{2});
    }

    // 构建功能码21、子命令6的开关帧
    public static byte[] buildCommand21_6(boolean enabled) {
        // The boolean becomes 1 or 0 and travels as the single data byte of a buildHeader9Frame;
        // the other switch builders below use the same mapping.
        byte flag = (byte) 0;
        if (enabled) flag = (byte) 1;

        return buildHeader9Frame((byte) 21, (byte) 6, flag);
    }

    // 构建拍照开关帧 (功能码18、子命令12)
    public static byte[] buildTakePhotoFrame(boolean enabled) {
        byte flag = (byte) 0;
        if (enabled) flag = (byte) 1;

        return buildHeader9Frame((byte) 18, (byte) 12, flag);
    }

    // 构建功能码18、子命令11的开关帧
    public static byte[] buildCommand18_11(boolean enabled) {
        byte flag = (byte) 0;
        if (enabled) flag = (byte) 1;

        return buildHeader9Frame((byte) 18, (byte) 11, flag);
    }

    // 构建功能码18、子命令26的开关帧
    public static byte[] buildCommand18_26(boolean enabled) {
        byte flag = (byte) 0;
        if (enabled) flag = (byte) 1;

        return buildHeader9Frame((byte) 18, (byte) 26, flag);
    }

    // 构建功能码18、子命令21的单字节帧
    public static byte[] buildCommand18_21(int value) {
        // The int is narrowed to a byte, so only its low eight bits reach the band; for example,
        // 300 arrives as 44.
        return buildHeader9Frame((byte) 18, (byte) 21, (byte) value);
    }

    // 构建消息通知状态帧
    // Payload: 12种消息各1个状态值, 0=关闭, 1=打开
    public static byte[] buildNotificationStateFrame() {
        String a = Prefs.getString("", "0");
        String smsState = Prefs.getString("SMSState", "0");       // 短信通知
        String c = Prefs.getString("", "0");
        String qqState = Prefs.getString("QQState", "0");        // QQ通知
        String facebookState = Prefs.getString("FaceBookState", "0"); // Facebook
        String twitterState = Prefs.getString("TwitterState", "0");  // Twitter
        String skypeState = Prefs.getString("SkypeState", "0");    // Skype
        String lineState = Prefs.getString("LineState", "0");     // Line
        String whatsappState = Prefs.getString("WhatsappState", "0"); // WhatsApp
        String kakaoTalkState = Prefs.getString("KakaoTalkState", "0"); // KakaoTalk
        String k = Prefs.getString("", "0");
        String linkedInState = Prefs.getString("linkdedInState", "0");    // LinkedIn

        String data = "";
        // Byte position decides which message type a state belongs to, so reordering these lines
        // moves states into other slots. Each stored string must be a decimal integer, otherwise
        // Integer.valueOf throws NumberFormatException.
        data += ByteUtils.toHex(Integer.valueOf(a));
        data += ByteUtils.toHex(Integer.valueOf(smsState));  // 短信
        data += ByteUtils.toHex(Integer.valueOf(c));
        data += ByteUtils.toHex(Integer.valueOf(qqState));  // QQ
        data += ByteUtils.toHex(Integer.valueOf(facebookState));  // Facebook
        data += ByteUtils.toHex(Integer.valueOf(twitterState));  // Twitter
        data += ByteUtils.toHex(Integer.valueOf(skypeState));  // Skype
        data += ByteUtils.toHex(Integer.valueOf(lineState));  // Line
        data += ByteUtils.toHex(Integer.valueOf(whatsappState)); // WhatsApp
        data += ByteUtils.toHex(Integer.valueOf(kakaoTalkState));  // KakaoTalk
        data += ByteUtils.toHex(Integer.valueOf(k));
        data += ByteUtils.toHex(Integer.valueOf(linkedInState));  // LinkedIn

        byte[] payload = ByteUtils.hexToBytes(data);
        return buildFrame((byte) 18, (byte) 7, payload);
    }

    // 构建手环时间设置帧 (4字节数据)
    // 时间戳32位格式: ((年-2000)<<26) | (月<<22) | (日<<17) | (时<<12) | (分<<6) | 秒
    public static byte[] buildDateTimeFrame() {
        Map dateMap = TimeUtils.getDateMap();
        // If getDateMap lacks any of these keys, Map.get returns null and the toString call throws
        // NullPointerException. Values are parsed from their string forms, so non-numeric text
        // throws NumberFormatException.
        Integer year = Integer.valueOf(dateMap.get("year").toString());
        Integer month = Integer.valueOf(dateMap.get("month").toString());
        Integer day = Integer.valueOf(dateMap.get("day").toString());
        Integer hour = Integer.valueOf(dateMap.get("hour").toString());
        Integer minute = Integer.valueOf(dateMap.get("minute").toString());
        Integer second = Integer.valueOf(dateMap.get("second").toString());

        int packedTime = 0;
        // Field widths are second 0–5, minute 6–11, hour 12–16, day 17–21, month 22–25 and
        // year-2000 26–31, so the year offset must stay within 0–63. As an example, 13:45:30 fills
        // the low bits with 0xD000 | 0xB40 | 0x1E = 0xDB5E.
        packedTime = packedTime | (year - 2000 << 26);
        packedTime = packedTime | (month << 22);
        packedTime = packedTime | (day << 17);
        packedTime = packedTime | (hour << 12);
        packedTime = packedTime | (minute << 6);
        packedTime = packedTime | second;

        // Sent with the most significant byte first, like the user profile frame.
        byte[] timeBytes = new byte[] {(byte) (packedTime >> 24), (byte) (packedTime >> 16), (byte) (packedTime >> 8), (byte) (packedTime >> 0)};
        return buildFrame((byte) 18, (byte) 1,
                timeBytes);
    }

    // 构建功能码32的精简帧, 子命令为参数值
    public static byte[] buildByteCommand32(int value) {
        // The int is cast to a byte and used as the subcommand, so buildCommand32_1 and _2 produce
        // the same kind of header-only frame that _3 to _5 build directly.
        return buildShortCommand((byte) 32, (byte) value);
    }

    public static byte[] buildCommand32_1() {
        return buildByteCommand32(1);
    }
    public static byte[] buildCommand32_2() {
        return buildByteCommand32(2);
    }
    public static byte[] buildCommand32_3() {
        return buildShortCommand((byte) 32, (byte) 3);
    }
    public static byte[] buildCommand32_4() {
        return buildShortCommand((byte) 32, (byte) 4);
    }
    public static byte[] buildCommand32_5() {
        return buildShortCommand((byte) 32, (byte) 5);
    }
    public static byte[] buildCommand32_6(byte value) {
        return buildFrame((byte) 32, (byte) 6, new byte[]{value});
    }
    public static byte[] buildCommand32_7(int watchId) {
        return buildFrame((byte) 32, (byte) 7, ByteUtils.intToBytes(watchId));
    }

    // ==================== 功能码31 ====================

    public static byte[] buildCommand31_1(byte[] data) {
        return buildFrame((byte) 31, (byte) 1, data);
    }

    public static byte[] buildCommand31_2(byte[] data) {
        return buildFrame((byte) 31, (byte) 2, data);
    }

    public static byte[] buildCommand31_3(byte[] data) {
        return buildFrame((byte) 31, (byte) 3, data);
    }

    public static byte[] buildCommand31_4(int value) {
        return buildFrame((byte) 31, (byte) 4, ByteUtils.intToBytes(value));
    }

    public static byte[] buildCommand31_5(int value) {
        return buildFrame((byte) 31, (byte) 5, ByteUtils.intToBytes(value));
    }

    // ==================== 功能码18 数据帧 ====================

    public static byte[] buildCommand18_41(byte[] data) {
        return buildFrame((byte) 18, (byte) 41, data);
    }

    // 类型1使用子命令18, 其他使用子命令17
    public static byte[] buildCommand18ByType(int type, byte[] data) {
        // Any type other than 1, including 0 and negatives, selects subcommand 17.
        return buildFrame((byte) 18, type == 1 ? (byte) 18 : (byte) 17, data);
    }

    // 构建功能码18、子命令45的帧: 首字节为类型, 后接数据
    public static byte[] buildCommand18_45(byte type, byte[] data) {
        // The type byte goes first, so the payload is one byte longer than data.
        return buildFrame((byte) 18, (byte) 45, ConfigUtils.concat(new byte[]{type}, data));
    }

    // 构建功能码18、子命令0xFF的帧 (参数1)
    public static byte[] buildCommand18_255() {
        // (byte) -1 is 0xFF in two's complement; (byte) -3 further down is 0xFD in the same way.
        return buildFrame((byte) 18, (byte) -1, new byte[]{1});
    }

    // 构建功能码18、子命令38的帧 (2字节数值)
    public static byte[] buildCommand18_38(boolean enabled, byte mode, short value) {
        return buildFrame((byte) 18, (byte) 38, ConfigUtils.concat(new byte[]{}, ByteUtils.shortToBytes(value)));
    }

    // 构建功能码18、子命令37的帧 (2字节数值)
    public static byte[] buildCommand18_37(short value) {
        return buildFrame((byte) 18, (byte) 37, ByteUtils.shortToBytes(value));
    }

    // 构建功能码18、子命令43的帧 (UTF-8文本)
    public static byte[] buildCommand18_43(String text) {
        // The payload is counted in UTF-8 bytes, not characters, so non-ASCII text takes more than
        // one byte per character in the length fields. A null text throws NullPointerException.
        return buildFrame((byte) 18, (byte) 43, text.getBytes(StandardCharsets.UTF_8));
    }

    // 构建功能码18、子命令23的帧
    public static byte[] buildCommand18_23(byte[] data) {
        return buildFrame((byte) 18, (byte) 23, data);
    }

    // 构建功能码18、子命令32的帧
    public static byte[] buildCommand18_32(byte[] data) {
        return buildFrame((byte) 18, (byte) 32, data);
    }

    // 构建功能码18、子命令8的帧 (4个状态值, 前两个交换顺序)
    public static byte[] buildCommand18_8() {
        String a = Prefs.getString("", "0");
        String b = Prefs.getString("", "0");
        String c = Prefs.getString("", "0");
        String d = Prefs.getString("", "0");

        String tmp = "";
        tmp += ByteUtils.toHex(Integer.valueOf(b));
        tmp += ByteUtils.toHex(Integer.valueOf(a));
        tmp += ByteUtils.toHex(Integer.valueOf(c));
        tmp += ByteUtils.toHex(Integer.valueOf(d));

        byte[] payload = ByteUtils.hexToBytes(tmp);
        return buildFrame((byte) 18, (byte) 8, payload);
    }

    // 构建功能码18、子命令6的帧 (1个状态值)
    public static byte[] buildCommand18_6() {
        String a = Prefs.getString("", "0");

        String tmp = "";
        tmp += ByteUtils.toHex(Integer.valueOf(a));

        byte[] payload = ByteUtils.hexToBytes(tmp);
        return buildFrame((byte) 18, (byte) 6, payload);
    }

    public static byte[] buildCommand33_1() {
        return buildShortCommand((byte) 33, (byte) 1);
    }

    public static byte[] buildCommand33_2() {
        return buildShortCommand((byte) 33, (byte) 2);
    }

    // 构建功能码21、子命令13的开关帧
    public static byte[] build21_13(boolean enabled) {
        byte flag = (byte) 0;
        if (enabled) flag = (byte) 1;

        return buildHeader9Frame((byte) 21, (byte) 13, flag);
    }

    // 构建功能码26的精简帧, 子命令为参数值
    public static byte[] buildCommand26(byte value) {
        return buildShortCommand((byte) 26, value);
    }

    // 构建久坐提醒配置帧
    public static byte[] buildLongSitFrame() {
        Integer longsit_is_siesta = Prefs.getInt("longsit_is_siesta", 0);
        Integer longsit_is_open = Prefs.getInt("longsit_is_open", 0);
        Integer longsit_threshold = Prefs.getInt("longsit_threshold", 150);
        Integer sit_time = Prefs.getInt("longsit_sit_time", 4);
        Integer start_time = Prefs.getInt("longsit_start_time", 8);
        // A leading 0 is added to the repeat string before parseBinary, so the seven-digit default
        // 1111111 is passed as 01111111.
        Integer end_time = Prefs.getInt("longsit_end_time", 22);
        // 重复日期由二进制字符串解析
        Integer repeat_days = ByteUtils.parseBinary("0" + Prefs.getString("longsit_repeat", "1111111"));

        // The payload is eight bytes in this order: siesta flag, open flag, threshold shifted
        // right by 8 and then the threshold itself (high byte then low byte when toHex keeps the
        // low eight bits, so 150 gives 0x00 0x96), sit time, start hour, end hour and repeat days.
        String data = ByteUtils.toHex(longsit_is_siesta);
        data += ByteUtils.toHex(longsit_is_open);
        data += ByteUtils.toHex(longsit_threshold >> 8);
        data += ByteUtils.toHex(longsit_threshold);
        data += ByteUtils.toHex(sit_time);
        data += ByteUtils.toHex(start_time);
        data += ByteUtils.toHex(end_time);
        data += ByteUtils.toHex(repeat_days);

        byte[] payload = ByteUtils.hexToBytes(data);
        return buildFrame((byte) 18, (byte) 5, payload);
    }

    // ==================== 喝水提醒 ====================

    // 构建喝水提醒配置帧
    public static byte[] buildDrinkWarnFrame(DrinkConfigModel model) {
        // 状态字节: bit0=是否提醒, bit1=今日是否完成
        byte[] stateBytes = ConfigUtils.toBits(0);
        stateBytes[0] = (byte) (model.getIsWarnOfDrink() ? 1 : 0);
        stateBytes[1] = (byte) (model.getWarnFinishOfToday() ? 1 : 0);
        // fromBits folds the bit array back into the single state byte. Only slots 0 and 1 are set
        // here; the others keep what toBits(0) returned.
        byte stateByte = ConfigUtils.fromBits(stateBytes);
        // 时长 ×60, 2字节
        byte[] durationBytes = ByteUtils.shortToBytes((short) (int) (model.getDurationOfDrinkWarn() * 60.0F));
        // 开始时间, 2字节
        byte[] startBytes = ByteUtils.shortToBytes((short) model.getStartTimeOfWarn());
        // 结束时间, 2字节
        byte[] finishBytes = ByteUtils.shortToBytes((short) model.getFinishTimeOfWarn());
        // The 7-byte payload is state, duration×60, start and finish. A duration of 1.5 gives
        // 90.0F, which the int cast truncates toward zero before it is narrowed to a short.
        return buildFrame((byte) 18, (byte) 40, ConfigUtils.concat(new byte[]{stateByte}, durationBytes, startBytes, finishBytes));
    }

    // ==================== 开关配置 ====================

    // 以下三个开关帧均发送功能码18、子命令24的空数据帧
    public static byte[] buildSwitchFrameA(boolean enable) {
        return buildFrame((byte) 18, (byte) 24, new byte[]{});
    }

    public static byte[] buildSwitchFrameB(boolean enable) {
        return buildFrame((byte) 18, (byte) 24, new byte[]{});
    }

    public static byte[] buildSwitchFrameC(boolean enable) {
        return buildFrame((byte) 18, (byte) 24, new byte[]{});
    }

    // ==================== 无数据命令 ====================

    // 按类型返回空数据
    public static byte[] buildEmptyPayload(int type) {
        if (type == 1) {
            return new byte[]{};
        }
        if (type == 2) {
            return new byte[]{};
        }
        return new byte[0];
    }

    public static byte[] buildCommand18_25() {
        return buildShortCommand((byte) 18, (byte) 25);
    }

    // 构建功能码18、子命令0xFD的精简帧
    public static byte[] buildCommand18_253() {
        return buildShortCommand((byte) 18, (byte) -3);
    }

    // 构建功能码18、子命令3的帧 (4字节数值)
    public static byte[] buildCommand18_3() {
        byte[] valueBytes = ByteUtils.intToBytes(Integer.valueOf(DeviceUtils.getBindValue()));
        return buildFrame((byte) 18, (byte) 3, valueBytes);
    }

    public static byte[] buildCommand18_19(byte[] data) {
        return buildFrame((byte) 18, (byte) 19, data);
    }

    public static byte[] buildCommand18_33(byte[] payload) {
        return buildFrame((byte) 18, (byte) 33, payload);
    }

    public static byte[] buildCommand18_44(byte data) {
        return buildFrame((byte) 18, (byte) 44, new byte[]{data});
    }

    // 构建手势控制配置帧
    public static byte[] buildGestureFrame(GestureControlConfigModel model) {
        // 状态字节: bit0=answer, bit1=rejection, bit2=video, bit3=music
        byte answer = (byte) (model.isEnableOfGestureAnswer() ? 1 : 0);
        byte rejection = (byte) (model.isEnableOfGestureRejection() ? 1 : 0);
        byte video = (byte) (model.isEnableOfGestureVideo() ? 1 : 0);
        byte music = (byte) (model.isEnableOfGestureMusic() ? 1 : 0);
        // The four gesture flags fill slots 0–3, and the remaining slots keep what toBits(0)
        // returned before fromBits packs one payload byte.
        byte[] stateBytes = ConfigUtils.toBits(0);
        stateBytes[0] = answer;
        stateBytes[1] = rejection;
        stateBytes[2] = video;
        stateBytes[3] = music;
        return buildFrame((byte) 18, (byte) 42, new byte[]{ConfigUtils.fromBits(stateBytes)});
    }

    // 亮屏时段配置: 状态 + 开始分钟 + 结束分钟
    public static byte[] buildScreenFrame() {
        Integer screen_status = Prefs.getInt("screen_status", 0);
        Integer screen_star_time = Prefs.getInt("screen_star_time", 8);
        Integer screen_end_time = Prefs.getInt("screen_end_time", 22);
        // Hours become minutes: the default 8 gives 480 and 22 gives 1320. Each is sent as two
        // bytes, high first (0x01 0xE0 and 0x05 0x28), so the payload is five bytes.
        screen_star_time *= 60;
        screen_end_time *= 60;
        String tmp = "";
        tmp += ByteUtils.toHex(screen_status);
        tmp += ByteUtils.toHex(screen_star_time >> 8);
        tmp += ByteUtils.toHex(screen_star_time);
        tmp += ByteUtils.toHex(screen_end_time >> 8);
        tmp += ByteUtils.toHex(screen_end_time);

        byte[] payload = ByteUtils.hexToBytes(tmp);
        return buildFrame((byte) 18, (byte) 9, payload);
    }

    // 睡眠时段配置: 状态 + 开始分钟 + 结束分钟
    public static byte[] buildSleepFrame() {
        Integer sleep_status = Prefs.getInt("sleep_status", 0);
        Integer sleep_star_time = Prefs.getInt("sleep_star_time", 6);
        Integer sleep_end_time = Prefs.getInt("sleep_end_time", 22);
        // Same layout as the screen frame but under subcommand 15; the default start of 6 becomes
        // 360.
        sleep_star_time *= 60;
        sleep_end_time *= 60;
        String tmp = "";
        tmp += ByteUtils.toHex(sleep_status);
        tmp += ByteUtils.toHex(sleep_star_time >> 8);
        tmp += ByteUtils.toHex(sleep_star_time);
        tmp += ByteUtils.toHex(sleep_end_time >> 8);
        tmp += ByteUtils.toHex(sleep_end_time);

        byte[] payload = ByteUtils.hexToBytes(tmp);
        return buildFrame((byte) 18, (byte) 15, payload);
    }

    // 勿扰时段配置: 状态 + 开始分钟 + 结束分钟
    public static byte[] buildDisturbFrame() {
        Integer disturb_status = Prefs.getInt("disturb_status", 0);
        Integer disturb_star_time = Prefs.getInt("disturb_star_time", 22);
        Integer disturb_end_time = Prefs.getInt("disturb_end_time", 8);
        // The defaults run from 22 to 8, so the start (1320) is later than the end (480). The
        // range passes midnight and is sent unchanged.
        disturb_star_time *= 60;
        disturb_end_time *= 60;
        String tmp = "";
        tmp += ByteUtils.toHex(disturb_status);
        tmp += ByteUtils.toHex(disturb_star_time >> 8);
        tmp += ByteUtils.toHex(disturb_star_time);
        tmp += ByteUtils.toHex(disturb_end_time >> 8);
        tmp += ByteUtils.toHex(disturb_end_time);

        byte[] payload = ByteUtils.hexToBytes(tmp);
        return buildFrame((byte) 18, (byte) 20, payload);
    }

    // 两种情况均返回空数据
    public static byte[] buildEmptyFlagFrame(boolean flag) {
        byte[] frame;
        if (flag) {
            frame = new byte[]{};
        } else {
            frame = new byte[]{};
        }
        return frame;
    }

    // ==================== 暂存偏好设置 ====================

    // 恢复暂存的偏好设置项 (类型0=整数, 1=字符串), 然后清除暂存记录
    public static void restorePendingPreference() {
        // "none" marks that no key is pending; p_keys is written by savePendingPreference.
        String key = Prefs.getString("p_keys", "none");
        if (!key.equals("none")) {
            String value = Prefs.getString("" + key, "none");
            if (value == null || !value.equals("none")) {
                // Type 0 writes the value back as an int through Integer.valueOf, which throws
                // NumberFormatException on non-numeric text. Type 1 writes it back as a string,
                // and any other type writes nothing.
                int type = Prefs.getInt("" + key, 0);
                if (type == 0) {
                    Prefs.putInt(key, Integer.valueOf(value));
                } else if (type == 1) {
                    Prefs.putString(key, value);
                }
            }
            Prefs.remove("" + key);
            Prefs.remove("" + key);
        }
        // p_keys is removed on every path, so a second call finds "none" and only repeats this
        // removal.
        Prefs.remove("p_keys");
    }

    // 暂存一个偏好设置项, 由 restorePendingPreference 恢复
    public static void savePendingPreference(String key, int type, String value) {
        // Only one key can be pending; a second call replaces p_keys before the first one has been
        // restored.
        Prefs.putString("p_keys", key);
        Prefs.putInt("" + key, type);
        Prefs.putString("" + key, value);
    }

    // ==================== 基本帧格式 ====================

    // 通用帧: 0xCD + 长度(2字节, 总长-3) + 功能码 + 0x01 + 子命令 + 数据长度(2字节) + 数据
    public static byte[] buildFrame( byte functionCode, byte subCommand, byte[] frameData) {
        // A 4-byte payload gives len 12. The length field holds 9 (the total minus the start byte
        // and the two length bytes), and the data-length field holds 4.
        int len = getFrameHeaderSize() + frameData.length;
        byte[] data = new byte[len];
        data[0] = (byte)0xCD;
        byte[] lengthBytes = ByteUtils.intToBytes(len - 3);
        // The first two bytes of the intToBytes result are skipped and the rest is copied to
        // offset 1. The code relies on exactly two bytes remaining, because offset 3 holds the
        // function code.
        System.arraycopy(lengthBytes, 2, data, 1, lengthBytes.length - 2);
        data[3] = functionCode;
        data[4] = 0x01;
        data[5] = subCommand;
        lengthBytes = ByteUtils.intToBytes(frameData.length);
        System.arraycopy(lengthBytes, 2, data, 6, lengthBytes.length - 2);
        // The payload offset is written as a literal 8 rather than read from getFrameHeaderSize,
        // so changing the header size means changing this offset too.
        System.arraycopy(frameData, 0, data, 8, frameData.length);

        return data;
    }

    // 仅包头的 8 字节帧, 数据长度为 0
    public static byte[] buildShortCommand(byte functionCode, byte subCommand) {
        // len 8 gives a length field of 5. Bytes 6–7 stay zero from array creation, which makes
        // the data length 0.
        int len = getFrameHeaderSize();
        byte[] data = new byte[len];
        data[0] = (byte)0xCD;
        byte[] lengthBytes = ByteUtils.intToBytes(len - 3);
        System.arraycopy(lengthBytes, 2, data, 1, lengthBytes.length - 2);

        data[3] = functionCode;
        data[4] = 0x01;
        data[5] = subCommand;

        return data;
    }

    // 带 1 字节数据的 9 字节帧
    public static byte[] buildHeader9Frame(byte functionCode, byte subCommand, byte valueByte) {
        // This literal 9-byte frame matches buildFrame with a one-byte payload: the length field
        // is 0x0006 (9 − 3) and the data length is 0x0001. Bytes 3 and 5 are overwritten just
        // below.
        byte[] data = new byte[]{(byte)0xCD, 0x00, 0x06, 0x00, 0x01, 0x01, 0x00, 0x01, valueByte};
        data[3] = functionCode;
        data[5] = subCommand;

        return data;
    }

    // 以 0xDC 开头的固定格式 8 字节帧, 取 frameData 的前两个字节
    public static byte[] buildFixedHeaderFrame(byte functionCode, byte subCommand, byte[] frameData) {
        // Unlike every other builder, this frame starts with 0xDC and has no data-length field.
        // frameData must hold at least two bytes or ArrayIndexOutOfBoundsException is thrown, and
        // any bytes past the second are ignored.
        byte[] data = new byte[]{(byte)0xDC, 0x00, 0x05, functionCode, subCommand, frameData[0], frameData[1], 0x01};
        return data;
    }

    // 包头长度
    public static Integer getFrameHeaderSize() {
        // The 8 bytes are the start byte, two length bytes, the function code, 0x01, the
        // subcommand and two data-length bytes. buildHeader9Frame and the payload offset in
        // buildFrame hard-code the same size.
        return 8;
    }

    public static byte[] buildAckFrame() {
        // Function 18, subcommand 10 and data byte 2, in the same 9-byte form as the switch
        // frames.
        return buildHeader9Frame((byte) 18, (byte) 10, (byte) 2);
    }

    public static byte[] buildEmptyFrame() {
        // 返回空字节数组
        return new byte[]{};
    }
}
