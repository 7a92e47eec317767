package telvanor.telvanor_1.code;

import talverix.talverix_1.code.DoHelpSendJson;

/**
 * The "take" form reads the same answers as the "send" form.
 */
public class DoHelpTakeJson extends DoHelpSendJson {
}
