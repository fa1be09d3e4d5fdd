/*
 * Shared integer message codes and string keys for junk scanning and cleaning. Each code is 4096
 * plus an offset. The begin, position and finish codes come in triples spaced 16 apart, and the
 * cleaning codes sit at separate offsets, so every code is distinct.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface ConstantsJunk {
    int MSG_SYS_CACHE_BEGIN = 4096 + 1;
    int MSG_SYS_CACHE_POS = 4096 + 2;
    int MSG_SYS_CACHE_FINISH = 4096 + 3;

    int MSG_PROCESS_BEGIN = 4096 + 17;
    int MSG_PROCESS_POS = 4096 + 18;
    int MSG_PROCESS_FINISH = 4096 + 19;

    int MSG_OVERALL_BEGIN = 4096 + 33;
    int MSG_OVERALL_POS = 4096 + 34;
    int MSG_OVERALL_FINISH = 4096 + 35;


    int MSG_SYS_CACHE_CLEAN_FINISH = 4096 + 256;
    int MSG_PROCESS_CLEAN_FINISH = 4096 + 257;
    int MSG_OVERALL_CLEAN_FINISH = 4096 + 258;

    int MSG_SYS_CACHE_CLEAN_PROCESSING = 4096 + 304;
    int MSG_PROCESS_CLEAN_FINISH_PROCESSING = 4096 + 305;
    int MSG_OVERALL_CLEAN_FINISH_PROCESSING = 4096 + 306;

    String KEY = "KEY";

    String HANG_FLAG = "hanged";
    String SIZE_CLEANED_FLAG = "CLEANED";
}
