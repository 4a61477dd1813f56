package zf

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SearchResult

/**
 * Answer of one typed search (songs, singers, albums, song lists... by search type and page): the
 * open API's search result, as the car's search repository gets it.
 */
typealias SearchResponse = OpenApiResponse<SearchResult>
