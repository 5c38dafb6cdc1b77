package app.network;

import app.request.AbstractRequest2;

import retrofit2.Call;

/**
 * Request for one named configuration in a group, built on AbstractRequest2 with true passed to
 * its constructor.
 */
public class LoadConfigurationRequest extends AbstractRequest2 {
  private String configName;
  private String configGroup;

  public LoadConfigurationRequest(String configName, String configGroup) {
    super(true);
    this.configName = configName;
    this.configGroup = configGroup;
  }

  @Override
  protected Call createCall() {
    // The service takes the group before the name, the reverse of the constructor's order.
    return AbstractRequest2.appServices.httpServiceApi().loadConfiguration(configGroup, configName);
  }
}
