// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: how a codec builds and reads one data format
// (JSON here). Only the shapes the stand-in codecs need: strings, numbers, lists and string-keyed maps.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createNumeric(Number value);

    T createList(List<T> values);

    /** Keys in the given order. */
    T createMap(Map<String, T> entries);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
