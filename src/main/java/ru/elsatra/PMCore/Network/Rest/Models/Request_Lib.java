/*
 * Four named options, apache, okhttp, retrofit and rxjava, with no logic attached.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

public enum Request_Lib {
    apache,
    okhttp,
    retrofit,
    rxjava
}
