package ru.elsatra.PMCore.Network.Rest.Models;

/**
 * Payment limits of the merchant account, as the login answer gives them.
 */
public class Limits {
}
