/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.c;

/** Result codes (values of the public smart-key interface standard); a() is the int code, b() the text. */
public enum i {
    SAR_OK(0x00000000, "成功"),
    SAR_FAIL(0x0A000001, "操作失败"),
    SAR_NOTSUPPORTYETERR(0x0A000003, "不支持的算法"),
    SAR_INVALIDPARAMERR(0x0A000006, "参数错误"),
    SAR_NOTINITIALIZEERR(0x0A00000C, "密钥箱未初始化"),
    SAR_RSAENCERR(0x0A000018, "加密失败"),
    SAR_RSADECERR(0x0A000019, "解密失败"),
    SAR_HASHNOTEQUALERR(0x0A00001A, "验签失败"),
    SAR_KEYNOTFOUNTERR(0x0A00001B, "密钥不存在"),
    SAR_CERTNOTFOUNTERR(0x0A00001C, "证书不存在"),
    SAR_PIN_INCORRECT(0x0A000024, "PIN码错误"),
    SAR_PIN_INVALID(0x0A000026, "PIN码无效"),
    SAR_APPLICATION_EXISTS(0x0A00002C, "证书已存在");

    private final int code;
    private final String desc;

    i(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int a() {
        return code;
    }

    public String b() {
        return desc;
    }
}
