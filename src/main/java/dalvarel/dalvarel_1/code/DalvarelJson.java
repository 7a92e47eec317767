package dalvarel.dalvarel_1.code;

import privator.privator_1.code.DoHelpOrderDetailJson;

/**
 * Parses the rating answer: its code and message, through analysis.
 */
public class DalvarelJson extends DoHelpOrderDetailJson {
}
