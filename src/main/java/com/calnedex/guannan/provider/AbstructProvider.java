/*
 * Declares one query returning a list of AudioBeans for implementers to supply.
 */
package com.calnedex.guannan.provider;

import java.util.List;

public interface AbstructProvider {


    List<AudioBeans> getAudioList();


}
