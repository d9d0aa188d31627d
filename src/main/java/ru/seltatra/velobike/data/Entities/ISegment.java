package ru.seltatra.velobike.data.Entities;

import java.util.List;

/**
 * Anything that carries a price table: a tariff or its insurance. A Java interface, so Kotlin
 * callers read the getters as the properties commonSegments and electricSegments.
 */
public interface ISegment {
    /**
     * Insurance returns an empty list, never null, when its segments are missing.
     */
    List<TariffSegment> getCommonSegments();

    List<TariffSegment> getElectricSegments();
}
