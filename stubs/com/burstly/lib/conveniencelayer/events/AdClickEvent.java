// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
package com.burstly.lib.conveniencelayer.events;

public class AdClickEvent {
}
