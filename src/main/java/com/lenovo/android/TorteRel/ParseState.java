/*
 * Three parsing stages in declaration order: start, in progress, end.
 */
package com.lenovo.android.TorteRel;

enum ParseState
{
    PARSE_STATE_START, 
    PARSE_STATE_ING,
    PARSE_STATE_END;
}
