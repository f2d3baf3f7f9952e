/*
 * Reacts to r-OSGi service discovery. When a ContextObserver service is announced from another
 * host or port, it looks up the remote reference through the bound RemoteOSGiService and requests
 * the service. When that service is discarded, it releases it again. Both callbacks read the
 * service stored by bindRemoteOSGiService, so binding has to happen before any announcement
 * arrives.
 */
package es.ucm.fdi.grasia.faerie.observer.internal.remote.r_osgi;

import ch.ethz.iks.r_osgi.RemoteOSGiService;
import ch.ethz.iks.r_osgi.RemoteServiceReference;
import ch.ethz.iks.r_osgi.URI;
import ch.ethz.iks.r_osgi.service_discovery.ServiceDiscoveryListener;

import es.ucm.fdi.grasia.faerie.core.ContextObserver;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.log4j.Logger;

public
class RemoteOSGiListener
implements ServiceDiscoveryListener
{
  /**
   * Set by bindRemoteOSGiService and cleared by unbindRemoteOSGiService; both discovery callbacks
   * read it.
   */
  private RemoteOSGiService remoteOSGiService = null;

  public
  void
  bindRemoteOSGiService( RemoteOSGiService remoteOSGiService )
  {
    Logger.getLogger( getClass() ).trace( "(" + remoteOSGiService + ") * " + this );
    
    this.remoteOSGiService = remoteOSGiService;
  }
  
  public
  void
  unbindRemoteOSGiService( RemoteOSGiService remoteOSGiService )
  {
    Logger.getLogger( getClass() ).trace( "(" + remoteOSGiService + ") * " + this );
    
    // Cleared whatever service argument is passed, not only when it matches the stored one.
    this.remoteOSGiService = null;
  }
  
  /**
   * Builds a multi-line dump of the reference followed by one key = value line per property, used
   * only for debug logging.
   */
  private
  String
  propertiesToString( RemoteServiceReference r )
  {
    StringBuilder props = new StringBuilder();
    props.append( r );
    
    String[] keys = r.getPropertyKeys();
    for ( int i = 0; i < keys.length; i++ )
    {
      props.append( "\n\t" ).append( keys[i] ).append( " = " );
      Object obj = r.getProperty( keys[i] );
      if ( obj.getClass().isArray() )
      {
        // Wrapping the value in a one-element array lets deepToString print primitive and nested
        // arrays alike; e.g. String[]{"a","b"} gives "[[a, b]]", and the substring trims it to
        // "[a, b]".
        String s = Arrays.deepToString( new Object[] { obj } );
        props.append( s.substring( 1, s.length() - 1 ) );
      }
      else
        props.append( r.getProperty( keys[i] ) );
    }
    
    return props.toString();
  }
  
  public
  void
  announceService( String serviceID, URI uri )
  {
    try
    {
      Logger.getLogger( getClass() ).debug( "Announcing " + serviceID + " on " + uri );

      // Only ContextObserver announcements are acted on; any other service is just logged.
      if ( serviceID.equals( ContextObserver.class.getName() ) )
      {
        // A service counts as this instance's own only when both host and port match; the same
        // host with a port other than ContextURIs.localPort() is still treated as remote.
        InetAddress localHost = InetAddress.getLocalHost();
        InetAddress remoteHost = InetAddress.getByName( uri.getHost() );
        // Ignore the observer published by this very instance
        if ( !remoteHost.equals( localHost ) || uri.getPort() != ContextURIs.localPort() )
        {
          RemoteServiceReference r = remoteOSGiService.getRemoteServiceReference( uri );
          if ( r == null )
            return;

          Logger.getLogger( getClass() ).debug( propertiesToString( r ) );

          // The returned service object is not kept.
          remoteOSGiService.getRemoteService( r );
        }
      }
    } catch ( UnknownHostException ex )
    {
      // An unresolvable host is logged as a warning instead of being propagated to the discovery
      // caller.
      Logger.getLogger( getClass() ).warn( ex.getLocalizedMessage(), ex );
    }
  }

  public
  void
  discardService( String serviceID, URI uri )
  {
    try
    {
      Logger.getLogger( getClass() ).debug( "Discarding " + serviceID + " on " + uri );
    
      if ( serviceID.equals( ContextObserver.class.getName() ) )
      {
        InetAddress localHost = InetAddress.getLocalHost();
        InetAddress remoteHost = InetAddress.getByName( uri.getHost() );
        // Ignore the observer published by this very instance
        if ( !remoteHost.equals( localHost ) || uri.getPort() != ContextURIs.localPort() )
        {
          // Unlike announceService, there is no null check before the reference is released.
          RemoteServiceReference r = remoteOSGiService.getRemoteServiceReference( uri );

          remoteOSGiService.ungetRemoteService( r );
        }
      }
    } catch ( UnknownHostException ex )
    {
      Logger.getLogger( getClass() ).warn( ex.getLocalizedMessage(), ex );
    }
  }
}
